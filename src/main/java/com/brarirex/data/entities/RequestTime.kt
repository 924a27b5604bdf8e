package com.brarirex.data.entities

/**
 * AUTO is also the fallback of() returns for null or unmatched names, so keep it declared.
 */
enum class RequestTime {
    AUTO,
    PHONE,
    ARRIVAL;

    companion object {
        /** نام را بدون توجه به حروف بزرگ/کوچک می‌یابد؛ در غیر این صورت AUTO. */
        fun of(s: String?): RequestTime = entries.firstOrNull { it.name.equals(s, ignoreCase = true) } ?: AUTO
    }
}
