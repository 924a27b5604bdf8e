package com.brarirex.lan

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Finds the desktop hub on the LAN by its numeric /24 address. Build the candidate
 * list ([known] then [subnet24]), then [find] probes them (the subnet **in parallel**, chunks of
 * [PARALLEL]) for the expected hub id and returns the first match.
 *
 * Numeric IPs only, never a hostname.
 */
object HubFinder {

    /** Per-probe connect budget during the subnet scan, far shorter than the one used for the
     * known candidates, so dead hosts can't stall a scan. */
    const val PROBE_CONNECT_MS = 300

    /** Concurrent probes per chunk. */
    const val PARALLEL = 32

    /**
     * The configured candidates to try **before** any subnet scan: the hub's last-known numeric
     * address and any alternative IPs. Trimmed, private (or under [Lan.loopback] loopback) addresses only, deduplicated.
     */
    fun known(last: String?, alternatives: List<String>): List<String> =
        (listOfNotNull(last) + alternatives)
            .map { it.trim() }
            .filter(::ours)
            .distinct()

    /** The candidate hosts of the `/24` containing [own] (excluding [own] itself): 1..254. */
    fun subnet24(own: String?): List<String> {
        if (own == null || !ours(own)) return emptyList()
        val parts = own.split('.')
        // A non-numeric last octet yields no candidates instead of an exception.
        val self = parts[3].toIntOrNull() ?: return emptyList()
        val prefix = "${parts[0]}.${parts[1]}.${parts[2]}."
        return (1..254).filter { it != self }.map { "$prefix$it" }
    }

    /** A private address, or under [Lan.loopback] a loopback one only, so a search never leaves this machine. */
    private fun ours(ip: String): Boolean =
        if (Lan.loopback) HostAddress.isLoopback(ip) else HostAddress.isPrivate(ip)

    /**
     * Probe [known] candidates first (sequentially), then sweep the [own] `/24` in parallel,
     * skipping anything already tried. Returns the first IPv4 whose `/ping` reports [hubId],
     * or `null`.
     */
    suspend fun find(
        client: HubClient,
        hubId: String,
        port: Int,
        last: String?,
        alternatives: List<String>,
        own: String?,
    ): String? {
        val knownList = known(last, alternatives)
        // Known candidates first, one probe at a time, with a longer connect budget than the scan.
        for (ip in knownList) {
            // Known addresses are tried one at a time, in list order.
            if (isHub(client, ip, port, hubId, 1500)) return ip
        }
        // Subnet sweep for a hub at an address we don't know, skipping the ones already tried above.
        val candidates = subnet24(own).filter { it !in knownList }
        // Chunking caps concurrent connections at PARALLEL. The 253 hosts above become 8 chunks:
        // seven of 32 and one of 29.
        for (chunk in candidates.chunked(PARALLEL)) {
            // coroutineScope waits for every probe in the chunk, so a chunk ends only when its
            // slowest probe ends, even after an early hit. If several hosts answer, the first in
            // address order wins.
            val hit = coroutineScope {
                chunk.map { ip ->
                    async { if (isHub(client, ip, port, hubId, PROBE_CONNECT_MS)) ip else null }
                }.awaitAll().firstOrNull { it != null }
            }
            if (hit != null) return hit
        }
        return null
    }

    /** True iff [ip]'s `/ping` answers with the expected [hubId]. */
    private suspend fun isHub(
        client: HubClient,
        ip: String,
        port: Int,
        hubId: String,
        connectMs: Int,
    ): Boolean =
        (client.ping(ip, port, connectMs) as? LanResult.Ok)?.value?.hubId == hubId
}
