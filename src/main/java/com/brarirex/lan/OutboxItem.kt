/*
 * Holds one outgoing write together with its delivery bookkeeping, saves it as a short-keyed map
 * through toJson, and rebuilds it from such a map through parse. toWire drops everything but the
 * four fields that OutboxWire carries.
 */
package com.brarirex.lan

/** A personal write, tracked until it is done. [payload] is the typed deed map. */
data class OutboxItem(
  val key: String,
  val type: String,
  val payload: Map<String, Any?>,
  val summary: String,
  val createdAt: Long,
  val deviceId: String,
  val person: String,
  val state: OutboxState = OutboxState.PENDING,
  val attempts: Int = 0,
  val nextTryAt: Long = createdAt,
  val ack: AckStatus? = null,
  val reason: String = "",
  val doneAt: Long? = null
) {
  fun toWire() = OutboxWire(key, createdAt, type, payload)

  /**
   * The keys must match those that parse reads. Enums are stored by name, so renaming an
   * OutboxState constant makes saved items unreadable, and renaming an AckStatus constant turns
   * their ack into null.
   */
  fun toJson(): Map<String, Any?> = mapOf(
    "key" to key,
    "type" to type,
    "p" to payload,
    "summary" to summary,
    "at" to createdAt,
    "device" to deviceId,
    "person" to person,
    "state" to state.name,
    "attempts" to attempts,
    "next" to nextTryAt,
    "ack" to ack?.name,
    "reason" to reason,
    "done" to doneAt
  )

  companion object {
    // Unlike OutboxWire.parse, this does not check the key's shape or cap the type's length.
    fun parse(o: Map<String, Any?>): OutboxItem? {
      val key = jStr(o, "key") ?: return null
      val type = jStr(o, "type") ?: return null
      val payload: Map<String, Any?> = jObj(o, "p") ?: emptyMap()
      val createdAt = jLong(o, "at") ?: return null
      // An unknown or missing state makes the whole item unreadable.
      val state = runCatching { OutboxState.valueOf(jStr(o, "state") ?: "") }.getOrNull() ?: return null
      return OutboxItem(
        key = key,
        type = type,
        payload = payload,
        summary = jStr(o, "summary") ?: "",
        createdAt = createdAt,
        deviceId = jStr(o, "device").orEmpty(),
        person = jStr(o, "person").orEmpty(),
        state = state,
        attempts = jInt(o, "attempts") ?: 0,
        nextTryAt = jLong(o, "next") ?: 0,
        ack = jStr(o, "ack")?.let { runCatching { AckStatus.valueOf(it) }.getOrNull() },
        reason = jStr(o, "reason").orEmpty(),
        doneAt = jLong(o, "done")
      )
    }
  }
}
