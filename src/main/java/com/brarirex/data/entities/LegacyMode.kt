package com.brarirex.data.entities

enum class LegacyMode {
    AUTO,
    ON,
    OFF;

    companion object {
        const val AUTO_DAYS = 30

        fun of(s: String?): LegacyMode = entries.firstOrNull { it.name == s } ?: AUTO

        /** Auto = on only within 30 days of the last v1 compatibility request. */
        fun allowed(mode: LegacyMode, lastV1At: Long?, now: Long): Boolean = when (mode) {
            ON -> true
            OFF -> false
            // 24L keeps this in Long: 30 days is 2,592,000,000 ms, past Int's range. With no v1
            // request yet, AUTO means off.
            AUTO -> lastV1At != null && now - lastV1At < AUTO_DAYS * 24L * 60 * 60 * 1000
        }
    }
}
