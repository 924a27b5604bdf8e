package com.brarirex.data

/**
 * Runs the block directly, with no transaction around it.
 */
object NoTx : Tx {
    /**
     * A failure part way through leaves earlier writes in place.
     */
    override suspend fun <T> atomic(block: suspend () -> T): T = block()
}
