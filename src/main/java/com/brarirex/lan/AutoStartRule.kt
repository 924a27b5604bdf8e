package com.brarirex.lan

import com.brarirex.prefs.DeviceMode

object AutoStartRule {

    /**
     * Null when a main with a code is on the remembered network and may start
     * its hub; otherwise the reason it does not.
     */
    fun decide(
        mode: DeviceMode,
        code: String,
        remembered: LanNetwork?,
        current: Collection<LanNetwork>,
    ): HubOff? = when {
        // Checks run in order and the first failure is the reason. A missing remembered network
        // reports NEW_NETWORK even when no network is present.
        mode != DeviceMode.MAIN -> HubOff.NOT_MAIN
        code.isBlank() -> HubOff.NO_CODE
        remembered == null -> HubOff.NEW_NETWORK
        current.isEmpty() -> HubOff.NO_NETWORK
        current.any { remembered.sameAs(it) } -> null
        else -> HubOff.OTHER_NETWORK
    }
}
