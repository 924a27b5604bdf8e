package com.brarirex.pdf

import com.brarirex.util.QrCode

/**
 * A page size in points (1/72 inch). [narrow] marks receipt-printer rolls. The body ends
 * [bodyBottom], leaving a band above the bottom margin for a footer or the free-tier strip.
 */
data class Paper(val w: Float, val h: Float, val margin: Float, val narrow: Boolean = false) {
    val bodyBottom: Float get() = h - margin - 16f

    companion object {
        val a4 = Paper(595f, 842f, 36f)
    }
}

/**
 * Where a text's x lies. The pages are right to left: [Start] puts the text's right edge at x,
 * [End] its left edge, [Center] its middle.
 */
enum class Align { Start, End, Center }

/** One drawing step on a page. Colours are ARGB; y is the top of the text line. */
sealed interface DrawOp {
    data class Text(
        val text: String,
        val x: Float,
        val y: Float,
        val size: Float,
        val color: Int,
        val weight: Weight = Weight.Regular,
        val align: Align = Align.Start,
    ) : DrawOp

    data class Rect(val l: Float, val t: Float, val r: Float, val b: Float, val color: Int, val radius: Float = 0f) : DrawOp
}

/** One page: its paper and what is drawn on it, in order. */
data class Sheet(val paper: Paper, val ops: List<DrawOp>)

/** A document of one or more pages. */
data class SheetDoc(val pages: List<Sheet>)

/** Collects the drawing steps of one page. */
class SheetBuilder(val paper: Paper) {
    private val ops = mutableListOf<DrawOp>()

    fun text(
        text: String, x: Float, y: Float, size: Float, color: Int,
        weight: Weight = Weight.Regular, align: Align = Align.Start,
    ) {
        ops += DrawOp.Text(text, x, y, size, color, weight, align)
    }

    fun rect(l: Float, t: Float, r: Float, b: Float, color: Int, radius: Float = 0f) {
        ops += DrawOp.Rect(l, t, r, b, color, radius)
    }

    fun build(): Sheet = Sheet(paper, ops.toList())
}

/** [text] as it is, or cut short with an ellipsis so that it fits [maxW]. */
fun fit(text: String, size: Float, maxW: Float, weight: Weight, m: TextMeasurer): String {
    if (m.width(text, size, weight) <= maxW) return text
    var n = text.length
    while (n > 0 && m.width(text.take(n).trimEnd() + "…", size, weight) > maxW) n--
    return if (n == 0) "" else text.take(n).trimEnd() + "…"
}

/**
 * A QR code of [text] in a square of [side] points whose top-left corner is at [x], [y]: dark
 * modules as black rectangles (one per run along a row) inside a four-module quiet zone.
 */
fun qr(b: SheetBuilder, text: String, x: Float, y: Float, side: Float) {
    val code = QrCode.encodeText(text)
    val module = side / (code.size + 8)
    val origin = 4 * module
    for (row in 0 until code.size) {
        var col = 0
        while (col < code.size) {
            if (!code.isDark(col, row)) { col++; continue }
            val start = col
            while (col < code.size && code.isDark(col, row)) col++
            val top = y + origin + row * module
            b.rect(x + origin + start * module, top, x + origin + col * module, top + module, QR_DARK)
        }
    }
}

private const val QR_DARK = 0xFF000000.toInt()

/** What a shelf label shows: the item's name and size, and its code (the QR's content). */
data class StockLabelInfo(val name: String, val size: String, val code: String)
