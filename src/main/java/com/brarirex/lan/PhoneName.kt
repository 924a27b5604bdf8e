package com.brarirex.lan

/** This phone's own name and platform, set once at start. */
object PhoneName {
    @Volatile var current: String = ""
    @Volatile var platform: String = ""
}
