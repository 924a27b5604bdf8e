package com.brarirex.selftest

/** What a single printed paper looks like: its label, content width, cell text size and column layout. */
data class PaperSpec(
    val label: String,
    val contentW: Int,
    val cellTextSize: Float,
    val columnTitles: List<String>,
    val columnWidths: List<Float>,
)
