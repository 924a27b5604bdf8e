package com.brarirex.ui.theme

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether animations should be reduced.
 *
 * Defaults to `false`; [AppTheme] provides the actual value.
 */
val LocalReducedMotion = staticCompositionLocalOf { false }

/** Animation specs; with reduced motion every change is immediate. */
object Motion {
    fun <T> enter(reduce: Boolean): FiniteAnimationSpec<T> =
        if (reduce) snap() else tween(220, easing = LinearOutSlowInEasing)

    fun <T> exit(reduce: Boolean): FiniteAnimationSpec<T> =
        if (reduce) snap() else tween(160, easing = FastOutLinearInEasing)

    fun <T> normal(reduce: Boolean): FiniteAnimationSpec<T> =
        if (reduce) snap() else tween(250, easing = FastOutSlowInEasing)
}
