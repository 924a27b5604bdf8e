package com.brarirex.pdf

/**
 * Measures text for page layout: widths, wrapped lines and line heights.
 */
interface TextMeasurer {
    /** Width in page points of [text] at font [size] and [weight]. */
    fun width(text: String, size: Float, weight: Weight = Weight.Regular): Float

    /** Wraps [text] into lines that fit [maxWidth] points. */
    fun wrap(text: String, size: Float, maxWidth: Float, weight: Weight = Weight.Regular): List<String>

    /** Line height in points for a given font size. */
    fun lineHeight(size: Float, weight: Weight = Weight.Regular): Float

    /** Vertical space [text] needs when it wraps to [maxWidth] — used to stack wrapped blocks. */
    fun height(text: String, size: Float, maxWidth: Float, weight: Weight = Weight.Regular): Float =
        wrap(text, size, maxWidth, weight).size * lineHeight(size, weight)
}
