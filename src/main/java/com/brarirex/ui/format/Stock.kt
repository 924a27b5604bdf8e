package com.brarirex.ui.format

/** A quantity with its reading: "موجودیِ انبار: ۷ عدد" / "کسری: ۲ عدد". */
fun stockText(qty: Int): String = when {
    qty > 0 -> "موجودیِ انبار: ${fa(qty)} عدد"
    // A shortage is shown as a positive count under its own label.
    qty < 0 -> "کسری: ${fa(-qty)} عدد"
    else    -> "موجودیِ انبار: صفر"
}

/** The short stock badge. */
fun stockBadge(qty: Int): String = when {
    qty > 0 -> "موجودی: ${fa(qty)}"
    qty < 0 -> "کسری: ${fa(-qty)}"
    else    -> "موجودی: ۰"
}

/** A worker's bare name, without a leading "[...]" prefix; keeps the whole name if nothing follows it. */
fun String.bareWorkerName(): String {
    val s = trim()
    if (s.startsWith("[")) {
        val end = s.indexOf(']')
        // "[x] Sara" gives "Sara". A bare "[x]" stays whole, and without a "]" the trimmed string
        // is returned.
        if (end >= 0) s.substring(end + 1).trim().ifEmpty { s }.let { return it }
    }
    return s
}

fun isShortage(qty: Int): Boolean = qty < 0
