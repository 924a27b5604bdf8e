package com.brarirex.lan

/**
 * Companion pairing links.
 *
 * A v2 link carries the hub's host and port, the hub id, the pairing id and a one-time secret.
 * Legacy kylink:host:code links are still recognised.
 */
object PairingV2 {
  const val PREFIX = "kylink2:"
  const val SECRET_BYTES = 16

  /**
   * `<host>:<port>:<hubId>:<pairingId>:<K32>`.
   *
   * Hub and pairing ids are `[A-Za-z0-9-]{8,64}`, so neither can contain a colon; the secret is base32
   * and cannot either.
   */
  data class Link(
    val host: String,
    val port: Int,
    val hubId: String,
    val pairingId: String,
    val secret: ByteArray,
  ) {
    /**
     * Leaves out the secret so logs never print it.
     */
    override fun toString() = "Link(host=$host, port=$port, hubId=$hubId, pairingId=$pairingId, secret=…)"
    override fun equals(other: Any?) =
      other is Link && host == other.host && port == other.port && hubId == other.hubId &&
        pairingId == other.pairingId && LanCrypto.sameBytes(secret, other.secret)
    /**
     * Leaves out the secret; equal links still share this hash.
     */
    override fun hashCode() = (host + port + hubId + pairingId).hashCode()
  }

  fun encode(l: Link) =
    PREFIX + listOf(l.host, l.port.toString(), l.hubId, l.pairingId, LanCrypto.b32(l.secret)).joinToString(":")

  private val ID = Regex("^[A-Za-z0-9-]{8,64}$")

  /** Parses a companion link; splitting on colons must give exactly five fields. */
  fun parse(raw: String): Link? {
    val s = raw.trim()
    if (!s.startsWith(PREFIX, ignoreCase = true)) return null
    // A host holding a colon splits into more than five fields and is rejected.
    val f = s.substring(PREFIX.length).split(':')
    if (f.size != 5) return null
    val host = (HostAddress.check(f[0]) as? HostAddress.Result.Ok)?.host ?: return null
    val port = f[1].toIntOrNull()?.takeIf { it in 1..65535 } ?: return null
    if (!ID.matches(f[2]) || !ID.matches(f[3])) return null
    val secret = LanCrypto.unb32(f[4]) ?: return null
    // The secret must decode to exactly 16 bytes.
    if (secret.size != SECRET_BYTES) return null
    return Link(host, port, f[2], f[3], secret)
  }

  /** Does [raw] LOOK like a link this screen understands, either v2 or legacy? */
  fun looksLikeOurs(raw: String): Boolean {
    val s = raw.trim()
    return s.startsWith(PREFIX, ignoreCase = true) || s.startsWith(Pairing.PREFIX, ignoreCase = true)
  }

  /** The sentence shown for a link we refused to read; non-v2 input goes to the legacy wording. */
  fun refusal(raw: String): String {
    val s = raw.trim()
    if (!s.startsWith(PREFIX, ignoreCase = true)) return Pairing.refusal(raw)
    // Takes the text before the first colon, matching how parse reads the host.
    val host = s.substring(PREFIX.length).substringBefore(':')
    val bad = HostAddress.check(host) as? HostAddress.Result.Bad
    if (bad != null) return bad.reason
    // Any fault other than the host gets this one fixed sentence.
    return "\u0627\u06cc\u0646 QR\u0650 \u00ab\u0627\u0641\u0632\u0648\u062f\u0646\u0650 \u06af\u0648\u0634\u06cc\u00bb \u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f\u061b \u0631\u0648\u06cc \u06a9\u0627\u0645\u067e\u06cc\u0648\u062a\u0631\u0650 \u06a9\u0627\u0631\u06af\u0627\u0647 \u062f\u0648\u0628\u0627\u0631\u0647 \u00ab\u0627\u0641\u0632\u0648\u062f\u0646\u0650 \u06af\u0648\u0634\u06cc\u00bb \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f."
  }

  // ── The short code ──────────────────────────────────────────────────────────
  //
  // 12 decimal digits are ~40 bits, grouped 4-4-4 so the runs do not merge when read or typed.

  /** 12 decimal digits, unbiased by rejection of bytes 250 and above. */
  fun newManualCode(): String {
    val out = StringBuilder()
    while (out.length < 12) {
      for (b in LanPrims.random(16)) {
        // 250 values split into 25 per digit, so v % 10 is uniform. Bytes 250 to 255 are skipped.
        // A round of 16 bytes yields about 15.6 digits, so one round is usual.
        val v = b.toInt() and 0xff
        if (v < 250 && out.length < 12) out.append('0' + v % 10)
      }
    }
    return out.toString()
  }

  /** Groups the code in fours, separated by spaces. */
  fun groupManualCode(code: String) = code.chunked(4).joinToString(" ")

  /**
   * [raw] as the 12 digits typed, or null.
   *
   * Persian and Arabic-Indic digits are folded onto the Western form. Spaces, hyphens, no-break spaces
   * and zero-width non-joiners are dropped; ANY other character rejects the whole value.
   */
  fun normalizeManualCode(raw: String): String? {
    val out = StringBuilder()
    for (c in raw) when {
      c.code in 0x30..0x39 -> out.append(c)
      // For example, U+06F3 becomes '3'.
      c.code in 0x6F0..0x6F9 -> out.append('0' + (c.code - 0x6F0))
      c.code in 0x660..0x669 -> out.append('0' + (c.code - 0x660))
      c == ' ' || c == '-' || c == '\u00A0' || c == '\u200C' -> Unit
      else -> return null
    }
    // Anything other than exactly 12 digits gives null, including empty input.
    return out.toString().takeIf { it.length == 12 }
  }
}
