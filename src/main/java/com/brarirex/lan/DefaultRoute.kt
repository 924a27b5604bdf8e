package com.brarirex.lan

/** The default route: its gateway, and the interface and that interface's address when known. */
data class DefaultRoute(val gateway: String, val iface: String? = null, val ifaceIp: String? = null)
