package com.brarirex.lan

/** What a phone tells the hub about itself when it asks to pair; [wantRole] is the role it asks for. */
data class PhoneInfo(
    val name: String,
    val phone: String = "",
    val appVersion: String = "",
    val wantRole: HubRole? = null,
    val platform: String = "",
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "name" to name, "phone" to phone, "app" to appVersion, "role" to wantRole?.wire, "platform" to platform,
    )

    companion object {
        /** Null without a name; every text is capped. */
        fun parse(o: Map<String, Any?>): PhoneInfo? {
            val name = o.jStr("name")?.cap(60) ?: return null
            return PhoneInfo(
                name = name,
                phone = o.jStr("phone").orEmpty().cap(24),
                appVersion = o.jStr("app").orEmpty().cap(24),
                wantRole = HubRole.of(o.jStr("role")),
                platform = o.jStr("platform").orEmpty().cap(20),
            )
        }
    }
}
