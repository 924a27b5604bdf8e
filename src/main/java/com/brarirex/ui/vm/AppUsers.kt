package com.brarirex.ui.vm

import com.brarirex.prefs.Settings
import com.brarirex.util.pbkdf2
import com.brarirex.util.secureRandomBytes
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/** The accounts that may log in, beside the manager, and the manager's PIN, kept in [Settings]. */
object AppUsers {
    private const val FILE = "auth_prefs"
    private const val USERS = "users"
    private const val OWNER_PIN = "owner_pin"
    private const val ROUNDS = 20_000

    fun all(s: Settings): List<AppUser> {
        val a = runCatching { JSONArray(s.getString(FILE, USERS)) }.getOrNull() ?: return emptyList()
        return (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            val f = o.getJSONArray("features")
            val features = (0 until f.length()).mapNotNull { j -> Feature.entries.firstOrNull { it.name == f.getString(j) } }
            AppUser(o.getString("id"), o.getString("name"), o.getString("pinHash"), features.toSet())
        }
    }

    fun saveAll(s: Settings, users: List<AppUser>) {
        val a = JSONArray()
        users.forEach { u ->
            a.put(JSONObject().put("id", u.id).put("name", u.name).put("pinHash", u.pinHash)
                .put("features", JSONArray(u.features.map { it.name })))
        }
        s.putString(FILE, USERS, a.toString())
    }

    /** The manager's stored PIN hash; "" until one is chosen. */
    fun ownerPinHash(s: Settings): String = s.getString(FILE, OWNER_PIN)
    fun setOwnerPin(s: Settings, pin: String) = s.putString(FILE, OWNER_PIN, hashPin(pin))

    /** A salted PBKDF2 hash of [pin], as "salt:hash" in hex. */
    fun hashPin(pin: String): String {
        val salt = secureRandomBytes(16)
        return salt.hex() + ":" + derive(pin, salt).hex()
    }

    fun checkPin(pin: String, stored: String): Boolean {
        val parts = stored.split(':')
        if (parts.size != 2) return false
        val salt = parts[0].unhex() ?: return false
        val want = parts[1].unhex() ?: return false
        return MessageDigest.isEqual(derive(pin, salt), want)
    }

    private fun derive(pin: String, salt: ByteArray): ByteArray =
        checkNotNull(pbkdf2(pin, salt, ROUNDS, 256, "PBKDF2WithHmacSHA256"))

    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }
    private fun String.unhex(): ByteArray? =
        if (length % 2 != 0) null else runCatching { chunked(2).map { it.toInt(16).toByte() }.toByteArray() }.getOrNull()
}

/** The logged-in account's access, for view models that check it outside the UI. */
object CurrentAccess {
    @Volatile var value: Access = Access.NONE
}
