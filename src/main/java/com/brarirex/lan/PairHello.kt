package com.brarirex.lan

/**
 * The hub's opening line of a pairing conversation.
 *
 * `pairingId` is not secret and carries no authority, so it and `hubId` are capped to 64 characters.
 */
data class PairHello(
  val hubId: String,
  val pairingId: String,
  /** The hub's public key, 65 bytes. */
  val hubPub: ByteArray,
  val expiresInMs: Long,
) {
  /** The `{ok, protocol, hubId, pairingId, hubPub, expiresIn}` line. */
  fun toJson(): Map<String, Any?> = mapOf(
    "ok" to true, "protocol" to 2, "hubId" to hubId, "pairingId" to pairingId,
    "hubPub" to LanCrypto.b64(hubPub), "expiresIn" to expiresInMs,
  )

  /**
   * Compares hubPub by content, since a data class would compare the ByteArray by reference.
   */
  override fun equals(other: Any?) =
    other is PairHello && hubId == other.hubId && pairingId == other.pairingId &&
      hubPub.contentEquals(other.hubPub) && expiresInMs == other.expiresInMs

  /**
   * Leaves out hubPub and expiresInMs; objects that are equal still share this hash.
   */
  override fun hashCode() = (hubId + pairingId).hashCode()

  companion object {
    fun parse(o: Map<String, Any?>): PairHello? {
      if (o.jBool("ok") != true) return null
      // A key that is missing, unreadable or not exactly 65 bytes rejects the whole hello.
      val hubPub = LanCrypto.unb64(o.jStr("hubPub"))?.takeIf { it.size == 65 } ?: return null
      return PairHello(
        hubId = o.jStr("hubId")?.cap(64) ?: return null,
        pairingId = o.jStr("pairingId")?.cap(64) ?: return null,
        hubPub = hubPub, expiresInMs = o.jLong("expiresIn") ?: 0,
      )
    }
  }
}
