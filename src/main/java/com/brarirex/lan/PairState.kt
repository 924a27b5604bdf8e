package com.brarirex.lan

/** Where a pairing currently stands. */
enum class PairState { WAIT, APPROVED, REJECTED, EXPIRED }
