package com.brarirex.lan

/** Default-gateway parsing from route-table and ARP command output. */
object RouteTable {

    /** An interface name: lowercase letters and digits, ending in a digit. */
    private val IFACE = Regex("""^[a-z][a-z0-9]*[0-9]$""")
    /**
     * Six groups of one or two hex digits joined by ':' or '-', either case. The lookarounds
     * reject a match that sits inside a longer hex or colon run.
     */
    private val MAC = Regex("""(?i)(?<![0-9a-f:-])(?:[0-9a-f]{1,2}[:-]){5}[0-9a-f]{1,2}(?![0-9a-f:-])""")

    /** `netstat -rn` output: rows of `default <gateway> ... <interface>`. */
    fun parseNetstat(text: String): List<DefaultRoute> =
        text.lines().mapNotNull { raw ->
            val t = raw.trim().split(Regex("""\s+"""))
            // Rows whose second token is not accepted by LanNetwork.octets are skipped, which
            // drops link-local and named gateways.
            if (t.size < 3 || t[0] != "default" || LanNetwork.octets(t[1]) == null) return@mapNotNull null
            // The interface is the first later token shaped like IFACE, and null if none is.
            DefaultRoute(t[1], t.drop(2).firstOrNull { it.matches(IFACE) })
        }

    /** `route print` output, destination 0.0.0.0: rows of Network Mask Gateway Interface ... */
    fun parseRoutePrint(text: String): List<DefaultRoute> =
        text.lines().mapNotNull { raw ->
            val t = raw.trim().split(Regex("""\s+"""))
            if (t.size < 4 || t[0] != "0.0.0.0" || t[1] != "0.0.0.0" || LanNetwork.octets(t[2]) == null) {
                return@mapNotNull null
            }
            // Here the interface is identified by its address, not its name.
            DefaultRoute(t[2], ifaceIp = t[3].takeIf { LanNetwork.octets(it) != null })
        }

    /** `ip route` output: `default via <gw> dev <if> [proto static] [src <ip>] [metric N]`. */
    fun parseIpRoute(text: String): List<DefaultRoute> =
        text.lines().mapNotNull { raw ->
            val t = raw.trim().split(Regex("""\s+"""))
            if (t.firstOrNull() != "default") return@mapNotNull null
            // A default row with no usable "via" address, such as a device-only default, is
            // dropped.
            val via = after(t, "via")?.takeIf { LanNetwork.octets(it) != null } ?: return@mapNotNull null
            DefaultRoute(via, after(t, "dev"), after(t, "src")?.takeIf { LanNetwork.octets(it) != null })
        }

    /**
     * Returns the token after the first occurrence, or null when it is absent or last.
     */
    private fun after(tokens: List<String>, token: String): String? {
        val i = tokens.indexOf(token)
        return if (i >= 0 && i + 1 < tokens.size) tokens[i + 1] else null
    }

    /** MAC from the first line naming `ip` that carries one, normalized. */
    fun parseArp(text: String, ip: String): String? {
        val re = Regex("""(?<![0-9.])${Regex.escape(ip)}(?![0-9.])""")
        for (line in text.lines()) {
            if (!re.containsMatchIn(line)) continue
            val m = MAC.find(line)?.value ?: continue
            // A MAC that fails normalization does not end the search.
            LanNetwork.normalizeMac(m)?.let { return it }
        }
        return null
    }

    /** Attach each link's default gateway to the LanNetwork whose subnet contains it. */
    fun attach(
        links: List<LanLink>,
        routes: List<DefaultRoute>,
        mac: (String) -> String?,
    ): Map<String, LanNetwork> =
        links.associate { link ->
            val hit = routes.find { it.ifaceIp == link.address } ?: routes.find { it.iface == link.iface }
            // A gateway outside the link's subnet leaves the network unchanged, and mac is not
            // called.
            val patched = if (hit != null && LanNetwork.contains(link.network.subnet, hit.gateway)) {
                link.network.copy(gateway = hit.gateway, gatewayMac = mac(hit.gateway))
            } else link.network
            // Links with the same address collapse, and the last one wins.
            link.address to patched
        }
}
