/*
 * Keeps the Android screen on while a composable is shown and routes system back presses to a
 * supplied callback.
 */
package com.brarirex.platform

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

object AndroidScreenBehavior : ScreenBehavior {
    @Composable
    override fun KeepAwake() {
        val view = LocalView.current
        // The Unit key runs this once when the composable enters composition, and leaving
        // composition clears the flag.
        DisposableEffect(Unit) {
            view.keepScreenOn = true
            onDispose { view.keepScreenOn = false }
        }
    }

    @Composable
    override fun HandleBack(onBack: () -> Unit) {
        BackHandler { onBack() }
    }
}
