package com.brarirex.data.entities

/** A size, unique by title. */
data class SizeItem(
    val id: Long = 0,
    val title: String,
)
