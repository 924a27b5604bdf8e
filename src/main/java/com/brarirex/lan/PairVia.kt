package com.brarirex.lan

/** How the phone reached this pairing: via the QR, or via a code it TYPED. */
enum class PairVia(val wire: String) {
  QR("qr"),
  CODE("code"),
  ;

  companion object {
    /**
     * A null or unknown wire string gives null, not a default.
     */
    fun of(s: String?): PairVia? = values().firstOrNull { it.wire == s }
  }
}
