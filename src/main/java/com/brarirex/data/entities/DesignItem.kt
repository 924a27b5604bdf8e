package com.brarirex.data.entities

/** A design, unique by title; [code] and [category] may be blank. */
data class DesignItem(
    val id: Long = 0,
    val title: String,
    val code: String = "",
    val category: String = "",
)
