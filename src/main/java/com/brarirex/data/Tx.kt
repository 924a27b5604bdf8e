package com.brarirex.data

/** Runs [block] as one atomic transaction and returns its result. */
interface Tx {
    /**
     * block is suspend, so it may call other suspend functions inside the transaction.
     */
    suspend fun <T> atomic(block: suspend () -> T): T
}
