package com.brarirex.lan

/** The kind of a device, with the word shown for it. */
enum class DeviceKind(val noun: String) { PHONE("گوشی"), COMPUTER("کامپیوتر") }
