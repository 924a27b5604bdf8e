package com.brarirex.lan

/** One address of this machine: the interface that holds it and the network it lies in. */
data class LanLink(val address: String, val iface: String, val network: LanNetwork)
