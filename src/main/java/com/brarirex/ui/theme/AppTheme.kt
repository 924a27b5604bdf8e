/*
 * Wraps the app's content so it lays out right-to-left, publishes the reduced-motion flag through
 * LocalReducedMotion, and applies a Material theme whose colors follow the dark flag.
 */
package com.brarirex.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection

/**
 * Top-level Compose wrapper that installs the RTL layout direction, the
 * reduced-motion flag, palette, shapes, and typography built from [fontFamily].
 */
@Composable
fun AppTheme(
    fontFamily: FontFamily,
    dark: Boolean = false,
    reducedMotion: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Typography is rebuilt only when fontFamily changes, so toggling dark or reducedMotion reuses
    // the same instance.
    val typography: Typography = remember(fontFamily) { appTypography(fontFamily) }
    // Layout is always right-to-left, whatever the device locale.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl,
        LocalReducedMotion provides reducedMotion,
    ) {
        // When dark is true, DarkColors is used; otherwise LightColors.
        MaterialTheme(
            colorScheme = if (dark) DarkColors else LightColors,
            shapes = AppShapes,
            typography = typography,
            content = content,
        )
    }
}
