package com.brarirex.ui.vm

/**
 * UI state for the sample-workshop screen: busy flag, message, error flag
 * and PIN error.
 */
data class SampleWorkshopUi(
    val busy: Boolean = false,
    val message: String? = null,
    val isError: Boolean = false,
    /** Error text for the PIN entry, if any. */
    val pinError: String? = null,
)
