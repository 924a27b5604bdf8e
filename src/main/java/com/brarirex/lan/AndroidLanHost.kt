/*
 * Adapts the shared LAN host to Android, taking the device name, addresses and gateway from the
 * phone and its Wi-Fi, and using the app database as the ledger.
 */
package com.brarirex.lan

import android.content.Context
import android.os.Build

import com.brarirex.data.AppDb
import com.brarirex.data.Db

/**
 * [LanHost] for the Android platform. It reuses the shared LAN logic and adds:
 * - the Wi-Fi local IP to the list of local IPs
 * - the Wi-Fi gateway to the matching network
 * - the app database as the ledger
 */
class AndroidLanHost (private val ctx: Context) : LanHost {
    override val kind: DeviceKind get() = super.kind
    /**
     * Falls back to a fixed name when no model is reported.
     */
    override val deviceName: String get() = Build.MODEL ?: "گوشی"

    override fun localIp(): String? = androidLocalIp(ctx)

    /**
     * The Wi-Fi address comes first, and distinct drops any repeat of it from the shared list.
     */
    override fun localIps(): List<String> = (listOfNotNull(androidLocalIp(ctx)) + Lan.localIps()).distinct()

    override fun networks(): Map<String, LanNetwork> {
        val map = super.networks()
        val (ip, gateway) = androidWifiGateway(ctx) ?: return map
        // The gateway is attached only when that IP already has a network and the gateway falls
        // inside its subnet; otherwise the shared map is returned as it was.
        map[ip]?.let { network ->
            if (LanNetwork.contains(network.subnet, gateway)) {
                return map + (ip to network.copy(gateway = gateway))
            }
        }

        return map
    }

    override fun ledger(): Db = AppDb.get(ctx)

}
