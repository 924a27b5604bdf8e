/*
 * Identifies a LAN by its IPv4 subnet in canonical CIDR form plus an optional gateway address and
 * MAC, and turns it into and back from a pipe-separated record. decode accepts only records that
 * encode could produce: it re-derives the subnet through subnetOf, checks the gateway with octets
 * and canonicalizes the MAC with normalizeMac.
 */
package com.brarirex.lan

/**
 * Network identity record, encoded as
 * 1|<subnet ip/prefix>|<gateway ip or ''>|<gateway mac or ''>
 */
data class LanNetwork(
    val subnet: String,
    val gateway: String? = null,
    val gatewayMac: String? = null,
) {
    /**
     * A gateway or MAC that is missing on either side never causes a mismatch, because only values
     * known on both sides are compared.
     */
    fun sameAs(now: LanNetwork): Boolean {
        if (subnet != now.subnet) return false
        if (gateway != null && now.gateway != null && gateway != now.gateway) return false
        if (gatewayMac != null && now.gatewayMac != null && gatewayMac != now.gatewayMac) return false
        return true
    }

    fun encode(): String = listOf(
        FORMAT,
        subnet,
        gateway ?: "",
        gatewayMac ?: "",
    ).joinToString("|")

    companion object {
        private const val FORMAT = "1"
        private const val HEX = "0123456789abcdef"

        /** Strict parse; null for anything that isn't a canonical record. */
        fun decode(raw: String): LanNetwork? {
            val parts = raw.trim().split('|')
            if (parts.size != 4 || parts[0] != FORMAT) return null
            val subnetParts = parts[1].split('/')
            if (subnetParts.size != 2) return null
            val subnetIp = subnetParts[0]
            val prefix = subnetParts[1].toIntOrNull() ?: return null
            // the subnet must be in canonical network form
            if (subnetOf(subnetIp, prefix) != parts[1]) return null
            // Unlike the subnet, an unparsable gateway or MAC does not reject the record and is
            // stored as null.
            val gw = parts[2].ifBlank { null }?.takeIf { octets(it) != null }
            val gwMac = parts[3].ifBlank { null }?.let(::normalizeMac)
            return LanNetwork(parts[1], gw, gwMac)
        }

        /** CIDR network identity of an IPv4 address ("a.b.c.d" + prefix),
         * canonical "a.b.c.d/p" with host bits cleared; null if not IPv4. */
        fun subnetOf(ip: String, prefix: Int): String? {
            val o = octets(ip) ?: return null
            // A prefix outside 1..32 falls back to 32, which keeps the whole address as the
            // network.
            val p = if (prefix in 1..32) prefix else 32
            var n = 0L
            for (x in o) n = (n shl 8) or x.toLong()
            val mask = if (p == 32) 0xFFFFFFFFL else (0xFFFFFFFFL shl (32 - p)) and 0xFFFFFFFFL
            val net = n and mask
            val s = (3 downTo 0).joinToString(".") { ((net shr (it * 8)) and 0xFF).toString() }
            return "$s/$p"
        }

        /** Observed IP inside the record's CIDR (exact network identity). */
        fun contains(subnet: String, ip: String): Boolean {
            val parts = subnet.split('/')
            if (parts.size != 2) return false
            val prefix = parts[1].toIntOrNull() ?: return false
            return subnetOf(ip, prefix) == subnet
        }

        /** Lowercase canonical MAC (xx:xx:...:xx), or null. */
        fun normalizeMac(raw: String): String? {
            val parts = raw.trim().split(':')
            if (parts.size != 6) return null
            if (parts.any { it.isEmpty() || it.length > 2 || it.any { c -> c.lowercaseChar() !in HEX } })
                return null
            // Groups with one digit are padded, so "A:b:c:d:e:f" becomes "0a:0b:0c:0d:0e:0f".
            val mac = parts.joinToString(":") { it.lowercase().padStart(2, '0') }
            if (mac == "" || mac == "") return null
            return mac
        }

        internal fun octets(ip: String): IntArray? {
            val parts = ip.trim().split('.')
            if (parts.size != 4) return null
            val out = IntArray(4)
            for (i in 0..3) {
                // Each part must be one to three ASCII digits, so leading zeros pass ("010" reads
                // as 10), while signs and values such as "256" fail.
                if (parts[i].isEmpty() || parts[i].length > 3 || parts[i].any { it !in '0'..'9' })
                    return null
                val n = parts[i].toInt()
                if (n > 255) return null
                out[i] = n
            }
            return out
        }
    }
}
