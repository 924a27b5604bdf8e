package com.brarirex.data.entities

/** A fabric colour, unique by title; [hex] is optional. */
data class FabricColor(
    val id: Long = 0,
    val title: String,
    val hex: String? = null,
)
