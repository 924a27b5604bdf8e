package com.brarirex.licence

/**
 * What the licence allows on this device, as reported to the workshop's phones. A name may be
 * sent over the LAN, so the names stay as they are.
 */
enum class LicenceState { LICENSED, TRIAL, TRIAL_ENDED, EXPIRED }

/**
 * This device's own licence standing. Only [Licensed] and [TrialActive] may write; the others
 * leave the ledger read-only until a licence file is taken in.
 */
sealed class LicenceStatus(val state: LicenceState) {
    /** [expiresAt] is the start of the last licensed day (ms); 0 when [lifetime]. */
    data class Licensed(val lifetime: Boolean, val expiresAt: Long) : LicenceStatus(LicenceState.LICENSED)
    data class TrialActive(val daysLeft: Int) : LicenceStatus(LicenceState.TRIAL)
    data object TrialEnded : LicenceStatus(LicenceState.TRIAL_ENDED)
    /** A licence taken in earlier whose last day was [expiresAt]. */
    data class Expired(val expiresAt: Long) : LicenceStatus(LicenceState.EXPIRED)

    val writable: Boolean get() = this is Licensed || this is TrialActive
}

/** The licence state the workshop's main device reported to this phone at [at]. */
data class MainLicence(val state: LicenceState, val writable: Boolean, val at: Long)

/** A write that the licence forbids; [message] says why, in Persian. */
class LicenceRefused(message: String) : RuntimeException(message)
