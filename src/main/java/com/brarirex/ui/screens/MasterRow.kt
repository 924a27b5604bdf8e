package com.brarirex.ui.screens

/** Row data for master sections. */
data class MasterRow(
    val id: Long,
    val label: String,
    val editValue: String,
    val editValue2: String? = null,
    val accountName: String? = null,
)
