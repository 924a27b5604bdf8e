package com.brarirex.data.entities

/** A command a device sent, kept under its [clientKey] so a resend gets the same [result]. */
data class LanCommand(
    val clientKey: String,
    val deviceId: String,
    val type: String,
    val status: String,
    val result: String = "",
    val at: Long,
)
