package com.brarirex.pdf

import com.brarirex.licence.LicenceGate

/**
 * Free-tier watermark. Unlicensed output is stamped with a large faint mark across the page and a
 * banner strip under the body; the page content itself is left as it is.
 */
object Watermark {

    /** Faint gray for the large centred mark. */
    private const val FAINT = 0xFFE9E5DE.toInt()

    /** Background of the banner strip under the body. */
    private const val STRIP_BG = 0xFFFFF3E8.toInt()

    /** Whether the free-tier stamp applies on this build. */
    fun needed(): Boolean = LicenceGate.watermark()

    /**
     * Stamps every page of [doc] when [on]. Returns [doc] unchanged when [on] is false.
     */
    fun apply(doc: SheetDoc, on: Boolean = needed()): SheetDoc =
        if (!on) doc else SheetDoc(doc.pages.map { apply(it, true) })

    /**
     * Stamps ONE page when [on]. The centred mark is painted before the page ops and the banner
     * strip after them. The mark's size follows the paper: small on narrow paper, larger on A4.
     */
    fun apply(sheet: Sheet, on: Boolean = needed()): Sheet {
        if (!on) return sheet
        val p = sheet.paper
        // Narrow paper gets 11pt, other paper narrower than A4 gets 22pt, and A4 or wider gets
        // 30pt.
        val markSize = if (p.narrow) 11f else if (p.w < Paper.a4.w) 22f else 30f
        val mark = DrawOp.Text(
            "\u0646\u0633\u062e\u0647\u0654 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc \u2014 \u0628\u062f\u0648\u0646 \u0644\u0627\u06cc\u0633\u0646\u0633",
            p.w / 2f, p.h * 0.42f, markSize, FAINT, Weight.Bold, Align.Center
        )
        // Banner strip just beneath the body.
        val stripTop = p.bodyBottom + 2f
        // The strip is the text size plus 6pt tall: 14pt normally, 13pt on narrow paper.
        val stripText = if (p.narrow) 7f else 8f
        val strip = listOf<DrawOp>(
            DrawOp.Rect(p.margin, stripTop, p.w - p.margin, stripTop + stripText + 6f, STRIP_BG, 2f),
            DrawOp.Text(
                "\u0646\u0633\u062e\u0647\u0654 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc \u2014 \u0628\u062f\u0648\u0646 \u0644\u0627\u06cc\u0633\u0646\u0633",
                p.w / 2f, stripTop + 2f, stripText, 0xFFB3261E.toInt(), Weight.Bold, Align.Center
            )
        )
        // Placing the mark first lets page content paint over it. Placing the strip last means no
        // page op can cover it.
        return sheet.copy(ops = listOf<DrawOp>(mark) + sheet.ops + strip)
    }
}
