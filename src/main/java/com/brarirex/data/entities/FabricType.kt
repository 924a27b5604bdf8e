package com.brarirex.data.entities

/** A fabric type, unique by title. */
data class FabricType(
    val id: Long = 0,
    val title: String,
    val season: String = "",
)
