package com.brarirex.lan

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * This machine's own IPv4 addresses on the workshop's networks, read from its interfaces.
 *
 * The system property `brarirex.lan=loopback` keeps the LAN on this machine: the only address is
 * then the loopback one, so the hub listens there, pairing links name it, phones may dial it and
 * no hub search goes beyond it.
 */
object Lan {
    const val PROPERTY = "brarirex.lan"

    val loopback: Boolean get() = System.getProperty(PROPERTY) == "loopback"

    /** Each private IPv4 (or, with [loopback], each loopback one) of an interface that is up. */
    fun links(): List<LanLink> = runCatching {
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp }.flatMap { nif ->
            nif.interfaceAddresses.mapNotNull { a ->
                val ip = (a.address as? Inet4Address)?.hostAddress ?: return@mapNotNull null
                val ours = if (loopback) HostAddress.isLoopback(ip) else HostAddress.isPrivate(ip)
                val subnet = LanNetwork.subnetOf(ip, a.networkPrefixLength.toInt())
                if (ours && subnet != null) LanLink(ip, nif.name, LanNetwork(subnet)) else null
            }
        }
    }.getOrDefault(emptyList())

    fun localIps(): List<String> = links().map { it.address }.distinct()

    /** The first of [localIps]; empty when this machine is on no workshop network. */
    fun localIp(): String = localIps().firstOrNull().orEmpty()
}
