package com.brarirex.lan

import com.brarirex.data.Db

/** The device the hub runs on: its name, its addresses and networks, and the ledger it serves. */
interface LanHost {
    val kind: DeviceKind get() = DeviceKind.PHONE

    val deviceName: String

    fun localIp(): String?

    fun localIps(): List<String>

    /** Each local address with its network. */
    fun networks(): Map<String, LanNetwork> = Lan.links().associate { it.address to it.network }

    fun ledger(): Db
}
