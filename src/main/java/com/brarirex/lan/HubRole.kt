package com.brarirex.lan

/** How a phone relates to the shop. */
enum class HubRole(val wire: String, val label: String) {
    OWNER("owner", "گوشیِ صاحبِ کار"),
    WORKER("worker", "گوشیِ کارگر"),
    WALL("wall", "تابلوی دیوار");

    companion object {
        /**
         * A null or unknown wire value gives null, and cred then returns no credential.
         */
        fun of(s: String?) = entries.firstOrNull { it.wire == s }
    }
}
