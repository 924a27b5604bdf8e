package com.brarirex.data

/**
 * A figure a card shows: either its value, or the text that says why there is none yet
 * (still reading, no history to compute from, …).
 */
sealed interface Figure<out T> {
    data class Known<out T>(val value: T) : Figure<T>

    data class Unknown(val text: String) : Figure<Nothing>
}
