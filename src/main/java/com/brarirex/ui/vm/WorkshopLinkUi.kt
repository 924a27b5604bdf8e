package com.brarirex.ui.vm

import com.brarirex.lan.DeviceKind
import com.brarirex.lan.HubOff
import com.brarirex.lan.RemoteWork
import com.brarirex.prefs.DeviceMode

/** Everything the screen draws, in one place. */
data class WorkshopLinkUi(
    val kind: DeviceKind = DeviceKind.PHONE,
    val mode: DeviceMode = DeviceMode.STANDALONE,
    val serving: Boolean = false,
    /** Why a main workshop is not actually serving. */
    val hubOff: HubOff? = null,
    val ip: String? = null,
    val alternatives: List<String> = emptyList(),
    val code: String = "",
    val host: String = "",
    val deviceName: String = "",
    val myWork: List<RemoteWork> = emptyList(),
    val message: String? = null,
    val isError: Boolean = false,
    val checking: Boolean = false,
    val offerUpgrade: Boolean = false,
)
