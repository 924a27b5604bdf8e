package com.brarirex.lan

/** The fields a deed has on the wire: identity, time, type, and the typed payload. */
data class OutboxWire(
  val key: String,
  val at: Long,
  val type: String,
  val payload: Map<String, Any?>
) {
  /**
   * Writes the same keys ("key", "at", "type", "p") that parse reads.
   */
  fun toJson(): Map<String, Any> =
    mapOf("key" to key, "at" to at, "type" to type, "p" to payload)

  companion object {
    // Anchored, so the whole key must be 8 to 64 ASCII letters, digits or hyphens.
    private val KEY = Regex("^[A-Za-z0-9-]{8,64}$")

    /** The wire representation of a foreign deed, or null when the key, time or
     *  type is missing or the key has the wrong shape. The type is capped. */
    fun parse(o: Map<String, Any?>): OutboxWire? {
      val key = jStr(o, "key")?.takeIf { KEY.matches(it) } ?: return null
      val at = jLong(o, "at") ?: return null
      val type = jStr(o, "type")?.let { cap(it, 32) } ?: return null
      val payload: Map<String, Any?> = jObj(o, "p") ?: emptyMap()
      return OutboxWire(key, at, type, payload)
    }
  }
}
