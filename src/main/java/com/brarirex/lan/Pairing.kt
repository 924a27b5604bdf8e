package com.brarirex.lan

object Pairing {
  const val PREFIX = "kylink:"

  data class Link(val host: String, val code: String)

  /** Shown when a scanned QR is not a pairing link. */
  const val NOT_PAIRING = "\u0627\u06cc\u0646 QR\u0650 \u00ab\u06a9\u0627\u0631\u06af\u0627\u0647\u0650 \u0648\u0635\u0644\u00bb \u0646\u06cc\u0633\u062a. \u0631\u0648\u06cc \u062f\u0633\u062a\u06af\u0627\u0647\u0650 \u0627\u0635\u0644\u06cc \u0635\u0641\u062d\u0647\u0654 \u00ab\u06a9\u0627\u0631\u06af\u0627\u0647\u0650 \u0648\u0635\u0644\u00bb \u0631\u0627 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f."

  fun encode(host: String, code: String) = "$PREFIX${host.trim()}:${code.trim()}"

  /** Parses `kylink:<host>:<code>`; the code is always the LAST field. */
  fun parse(raw: String): Link? {
    val s = raw.trim()
    if (!s.startsWith(PREFIX, ignoreCase = true)) return null
    val body = s.substring(PREFIX.length)
    // Splits at the last colon so the host may keep its own colons. Input with no colon gives an
    // empty host and code.
    val host = body.substringBeforeLast(':', "")
    val code = body.substringAfterLast(':', "")
    // The link keeps the host as HostAddress returns it, not as typed.
    val addr = HostAddress.check(host) as? HostAddress.Result.Ok ?: return null
    // The code must be 4 to 6 ASCII digits.
    if (code.length !in 4..6 || code.any { it !in '0'..'9' }) return null
    return Link(addr.host, code)
  }

  /**
   * The ONE sentence we may say about a code we refused to read.
   *
   * Everything but the host's reason is CONSTANT.
   */
  fun refusal(raw: String): String {
    val s = raw.trim()
    // Only a bad host gets its own reason. A bad code, or any other fault, gets NOT_PAIRING.
    if (!s.startsWith(PREFIX, ignoreCase = true)) return NOT_PAIRING
    val host = s.substring(PREFIX.length).substringBeforeLast(':', "")
    return (HostAddress.check(host) as? HostAddress.Result.Bad)?.reason ?: NOT_PAIRING
  }
}
