package com.brarirex.licence

import android.content.Context
import android.provider.Settings

object AndroidMachineId {
    @Volatile internal var context: Context? = null
    /**
     * Keeps the application context so no Activity is held.
     */
    fun init(context: Context) { this.context = context.applicationContext }

    /** The device's ANDROID_ID; null before [init] or when the system has none. */
    internal fun androidId(): String? =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
}
