package com.brarirex.util

import android.content.Context
import android.util.Base64
import com.brarirex.prefs.settings
import java.security.MessageDigest

/** The app-wide lock PIN, kept as a salted PBKDF2 hash. */
object AppLock {
    private const val FILE = "app_lock"

    fun isPinSet(ctx: Context): Boolean = ctx.settings.getString(FILE, "hash").isNotEmpty()

    fun setPin(ctx: Context, pin: String) {
        val salt = secureRandomBytes(16)
        val hash = derive(pin, salt)
        ctx.settings.putString(FILE, "salt", Base64.encodeToString(salt, Base64.NO_WRAP))
        ctx.settings.putString(FILE, "hash", Base64.encodeToString(hash, Base64.NO_WRAP))
    }

    /** Whether [pin] is the lock PIN: it is derived again with the stored salt and compared with the stored hash. */
    fun check(ctx: Context, pin: String): Boolean {
        val salt = Base64.decode(ctx.settings.getString(FILE, "salt"), Base64.NO_WRAP)
        return MessageDigest.isEqual(derive(pin, salt), Base64.decode(ctx.settings.getString(FILE, "hash"), Base64.NO_WRAP))
    }

    fun clearPin(ctx: Context) {
        ctx.settings.remove(FILE, "salt")
        ctx.settings.remove(FILE, "hash")
    }

    private fun derive(pin: String, salt: ByteArray): ByteArray =
        pbkdf2(pin, salt, 10_000, 256, "PBKDF2WithHmacSHA256") ?: sha256(salt + pin.toByteArray())
}
