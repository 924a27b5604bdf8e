package com.brarirex.lan

/**
 * Result of a LAN operation: either a value or an error message.
 */
sealed interface LanResult<out T> {
    data class Ok<T>(val value: T) : LanResult<T>

    data class Err(val message: String) : LanResult<Nothing>
}
