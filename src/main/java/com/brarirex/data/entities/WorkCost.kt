package com.brarirex.data.entities

/** A priced piece of work, unique by title. */
data class WorkCost(
    val id: Long = 0,
    val title: String,
    val price: Long,
)
