package com.brarirex.ui.vm

import com.brarirex.licence.LicenceStatus

/**
 * Licence screen state. [status] is null when no licence status is set.
 */
data class LicenceUi(
    val status: LicenceStatus? = null,
    val machineCode: String = "",
    val machineFallback: Boolean = false,
    val keyText: String = "",
    val message: String? = null,
    val isError: Boolean = false,
    val working: Boolean = false,
)
