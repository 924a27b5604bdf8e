package com.brarirex.lan

/**
 * Storage for sealed records, keyed by name.
 */
interface SecretStore {
    fun get(name: String): ByteArray?

    /** Stores the value. Returns whether it was stored. */
    fun put(name: String, value: ByteArray): Boolean

    fun remove(name: String)
}
