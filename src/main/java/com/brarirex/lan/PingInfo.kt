package com.brarirex.lan

/**
 * A hub's answer to `GET /ping`: the app, the hub's id and the newest protocol it speaks. A hub
 * that names no protocol speaks only the first.
 */
data class PingInfo(val app: String, val hubId: String, val protocol: Int = HubProtocol.MIN) {
    fun toJson(): Map<String, Any?> = mapOf("ok" to true, "app" to app, "hubId" to hubId, "protocol" to protocol)

    companion object {
        fun parse(o: Map<String, Any?>) = PingInfo(
            app = o.jStr("app").orEmpty().cap(40),
            hubId = o.jStr("hubId").orEmpty().cap(64),
            protocol = o.jInt("protocol") ?: HubProtocol.MIN,
        )
    }
}
