/*
 * Holds a board's rows and status, and recomputes piece, tailor and late totals from rows on each
 * read.
 */
package com.brarirex.ui.vm

data class BoardUi(
    val rows: List<BoardRow> = emptyList(),
    val updatedAt: Long = 0,
    val remote: Boolean = false,
    val error: String? = null,
) {
    val pieces get() = rows.sumOf { it.qty }
    /**
     * Repeated tailor values count once, so two rows for one tailor give 1.
     */
    val tailors get() = rows.map { it.tailor }.distinct().size
    val lateCount get() = rows.count { it.late }
}
