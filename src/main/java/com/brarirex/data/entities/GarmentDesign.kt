package com.brarirex.data.entities

/** A garment design, unique by title. */
data class GarmentDesign(
    val id: Long = 0,
    val title: String,
)
