package com.brarirex.licence

import android.content.Context

object AndroidMachineId {
    @Volatile internal var context: Context? = null
    /**
     * Keeps the application context so no Activity is held.
     */
    fun init(context: Context) { this.context = context.applicationContext }
}
