package com.brarirex.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's small settings, grouped in named files (one SharedPreferences file each) and stored on
 * the device. A missing string reads as "".
 */
class Settings(context: Context) {
    private val context = context.applicationContext

    private fun prefs(file: String): SharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE)

    fun getString(file: String, key: String): String = prefs(file).getString(key, null) ?: ""

    fun putString(file: String, key: String, v: String) {
        prefs(file).edit().putString(key, v).apply()
    }

    fun getLong(file: String, key: String, default: Long): Long = prefs(file).getLong(key, default)

    fun putLong(file: String, key: String, v: Long) {
        prefs(file).edit().putLong(key, v).apply()
    }

    fun remove(file: String, key: String) {
        prefs(file).edit().remove(key).apply()
    }
}

/** The settings of this app, reachable from any context. */
val Context.settings: Settings get() = Settings(this)

/** The settings for composables; MainActivity provides them. */
val LocalSettings = staticCompositionLocalOf<Settings> { error("LocalSettings is not provided") }
