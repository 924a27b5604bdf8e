package com.brarirex.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether animations should be reduced.
 *
 * Defaults to `false`; [AppTheme] provides the actual value.
 */
val LocalReducedMotion = staticCompositionLocalOf { false }
