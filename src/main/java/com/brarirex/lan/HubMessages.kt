package com.brarirex.lan

/** Cuts the string to at most [n] characters. */
internal fun String.cap(n: Int) = if (length <= n) this else take(n)
