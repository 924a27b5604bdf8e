package com.brarirex.lan

/** Everything needed to open a conversational pairing. */
class PairPending(
  val host: String, val port: Int, val requestId: String,
  val hubId: String, val via: PairVia, internal val key: ByteArray,
) {
  /**
   * Leaves out the key so logs never print it.
   */
  override fun toString() = "PairPending(host=$host, requestId=$requestId, hubId=$hubId, via=$via, key=…)"
}
