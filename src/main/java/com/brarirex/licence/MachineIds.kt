package com.brarirex.licence

import com.brarirex.prefs.Settings
import com.brarirex.util.secureRandomBytes
import com.brarirex.util.sha256

/** The code a licence names this device by; [fallback] when no device id was available. */
data class MachineId(val code: String, val fallback: Boolean)

object MachineIds {
    /**
     * Derives the code from the device's ANDROID_ID. Without one, a random seed kept in the
     * settings stands in, so the code stays the same until the app's data is cleared.
     */
    fun resolve(settings: Settings): MachineId {
        val id = AndroidMachineId.androidId()
        if (!id.isNullOrBlank()) return MachineId(codeOf(id), fallback = false)
        var seed = settings.getString(LicenceGate.FILE, "machineSeed")
        if (seed.isBlank()) {
            seed = secureRandomBytes(16).joinToString("") { "%02x".format(it) }
            settings.putString(LicenceGate.FILE, "machineSeed", seed)
        }
        return MachineId(codeOf(seed), fallback = true)
    }

    /** Twelve hex digits of the seed's hash in three groups: "1A2B-3C4D-5E6F". */
    private fun codeOf(seed: String): String =
        sha256("machine:$seed".toByteArray()).take(6).joinToString("") { "%02X".format(it) }.chunked(4).joinToString("-")
}
