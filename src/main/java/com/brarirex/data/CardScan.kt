package com.brarirex.data

/** Outcome of a card scan. */
sealed interface CardScan {
    /**
     * Sealed, so a when over scan results must cover all four outcomes.
     */
    data class Recorded(val name: String, val checkedIn: Boolean, val at: Long) : CardScan
    data class TooSoon(val name: String, val isIn: Boolean) : CardScan   // scanned again too soon
    data object Unknown : CardScan       // card not recognized
    data object NotACard : CardScan      // input is not a card code
}
