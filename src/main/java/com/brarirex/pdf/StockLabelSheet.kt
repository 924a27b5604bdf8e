package com.brarirex.pdf

// A4 sheet with one shelf label for a stock item. Dari text; the QR encodes the item code.
private const val BAND_H = 30f
private const val LABEL_H = 153f
private const val LABEL_W = 243f
private const val QR_SIDE = 108f
private const val WHITE = 0xFFFFFFFF.toInt()

fun stockLabelSheet(label: StockLabelInfo, shopName: String, m: TextMeasurer): SheetDoc {
    val size = Paper.a4
    val b = SheetBuilder(size)
    val top = size.margin + 30f

    // ─── Page heading and cut hint ───────────────────────────────────────────────────
    b.text("\u0628\u0631\u0686\u0633\u0628\u0650 \u0642\u0641\u0633\u0647 \u2014 " + shopName, size.w - size.margin, size.margin, 12f, 0xFF1B1C1A.toInt(), Weight.Bold, Align.Start)
    b.text("\u0644\u0628\u0647\u0654 \u06a9\u0627\u0631\u062a \u062e\u0637\u0650 \u0628\u0631\u0634 \u0627\u0633\u062a", size.margin, size.margin + 2f, 8f, 0xFF61605A.toInt(), Weight.Regular, Align.End)

    // ─── Label Card (right-aligned on the page) ─────────────────────────────────────
    val right = size.w - size.margin
    val left = right - LABEL_W
    val bottom = top + LABEL_H

        // 1. Card outline with a white inner fill
        b.rect(left, top, right, bottom, 0xFFE1DFD8.toInt(), 8f)
        // The 0.8pt inset leaves a thin ring of the outline colour as the border. The smaller
        // radius keeps the white corners inside the outer curve.
        b.rect(left + 0.8f, top + 0.8f, right - 0.8f, bottom - 0.8f, WHITE, 7.4f)

        // 2. Shop name + item-label band (Green)
        val bandBottom = top + BAND_H
        // The band uses the card's 8pt radius, so its top corners match the card.
        b.rect(left, top, right, bandBottom, 0xFF1F6E5C.toInt(), 8f)
        b.rect(left, top + 15f, right, bandBottom, 0xFF1F6E5C.toInt()) // square off bottom
        val shopFit = fit(shopName, 10f, LABEL_W - 80f, Weight.Bold, m)
        // Align.Start anchors text at this right-hand x, as in the page heading.
        val tx = right - 10f
        b.text(shopFit, tx, top + 9f, 10f, WHITE, Weight.Bold, Align.Start)
        b.text("\u0628\u0631\u0686\u0633\u0628\u0650 \u06a9\u0627\u0644\u0627", left + 10f, top + 11f, 8f, WHITE, Weight.Regular, Align.End)

        // 3. QR
        qr(b, label.code, left + 8f, bandBottom + 8f, QR_SIDE)

        // 4. Textual info: at most two name lines, the second shrunk to fit
        val ty0 = bandBottom + 12f
        // 243 - 108 - 28 = 107pt for the name. The QR ends 116pt from the left edge and text
        // starts 10pt from the right, so this leaves a 10pt gap beside the code.
        val nameW = LABEL_W - QR_SIDE - 28f
        // Any name text past the second line is dropped.
        val lines = m.wrap(label.name, 13f, nameW, Weight.Bold).take(2)
        val lh13 = m.lineHeight(13f, Weight.Bold)
        lines.forEachIndexed { j, ln ->
            val display = if (j == 1) fit(ln, 13f, nameW, Weight.Bold, m) else ln
            b.text(display, tx, j * lh13 + ty0, 13f, 0xFF1B1C1A.toInt(), Weight.Bold, Align.Start)
        }

        // The size line sits 4pt below the last name line. With an empty name it sits at ty0 + 4.
        val by = ty0 + (lines.size * lh13 + 4f)
        if (label.size.isNotBlank()) {
            b.text("\u0633\u0627\u06cc\u0632 " + label.size, tx, by, 10f, 0xFF17594A.toInt(), Weight.Bold, Align.Start)
        }
        b.text("\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646\u0650 \u0628\u0647\u0627 \u062f\u0631 \u062e\u06cc\u0627\u0637\u200c\u06cc\u0627\u0631 \u0627\u0633\u06a9\u0646 \u0634\u0648\u062f", tx, bottom - 32f, 7.5f, 0xFF61605A.toInt())
        b.text(label.code, tx, bottom - 18f, 8f, 0xFF1B1C1A.toInt(), Weight.Bold, Align.Start)

    return SheetDoc(listOf(b.build()))
}
