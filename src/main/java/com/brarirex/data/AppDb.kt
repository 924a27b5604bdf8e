package com.brarirex.data

import android.content.Context

/** App-wide single database. [AppDatabase]'s DAOs are exposed through [Db]. */
object AppDb {
    @Volatile private var instance: AppDatabase? = null

    fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
        instance ?: buildAppDatabase(context.applicationContext).also { instance = it }
    }

    /** Drops the cached instance so the next [get] builds a new one. */
    fun forget() { synchronized(this) { instance = null } }
}
