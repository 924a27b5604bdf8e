package com.brarirex.lan

/** Which protocol to speak with a hub, given its ping. */
object ProtocolChoice {
    enum class Use { V2, V1, REFUSE_DOWNGRADE }

    /**
     * A hub that speaks v2 gets v2. One that speaks only v1 gets v1, unless this phone already
     * holds a v2 pairing ([paired]): it never falls back to the shared code.
     */
    fun decide(paired: Boolean, ping: PingInfo): Use = when {
        ping.protocol >= HubProtocol.MAX -> Use.V2
        paired -> Use.REFUSE_DOWNGRADE
        else -> Use.V1
    }
}
