package com.brarirex.lan

import android.content.Context
import android.net.wifi.WifiManager
import java.util.Locale

/**
 * The phone's own Wi-Fi address when it is a private one, otherwise (and always under
 * [Lan.loopback]) [Lan.localIp].
 */
internal fun androidLocalIp(context: Context): String {
    // Any failure while reading Wi-Fi falls through to Lan.localIp.
    runCatching {
        // A missing service or connection info becomes 0, which wifiIp turns into null.
        val raw = wifi(context)?.getConnectionInfo()?.getIpAddress() ?: 0
        val ip = wifiIp(raw)
        if (ip != null && HostAddress.isPrivate(ip) && !Lan.loopback) return ip
    }
    return Lan.localIp()
}

/**
 * The phone's own address on the Wi-Fi network, with that network's gateway.
 *
 * Null whenever a fact comes up empty.
 */
internal fun androidWifiGateway(context: Context): Pair<String, String>? {
    return try {
        val w = wifi(context) ?: return null
        val own = wifiIp(w.getConnectionInfo()?.getIpAddress() ?: 0) ?: return null
        val gw = wifiIp(w.getDhcpInfo()?.gateway ?: 0) ?: return null
        own to gw
    } catch (t: Throwable) {
        null
    }
}

private fun wifi(context: Context): WifiManager? =
    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as? WifiManager

/** An IPv4 address out of Android's little-endian packing; null for 0. */
private fun wifiIp(raw: Int): String? {
    if (raw == 0) return null
    return String.format(Locale.ROOT, "%d.%d.%d.%d",
        raw and 0xFF, (raw shr 8) and 0xFF, (raw shr 16) and 0xFF, (raw shr 24) and 0xFF)
}
