package com.brarirex.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.brarirex.ui.format.afn
import com.brarirex.ui.theme.LocalReducedMotion
import com.brarirex.ui.theme.Motion

/**
 * Animated money transition: the outgoing value slides and fades out while
 * the incoming value slides in, so a changed total visibly "ticks" instead of
 * a static text swap.
 *
 * Direction follows the change: up when the total grows, down when it shrinks.
 */
@Composable
fun AnimatedAfn(
    amount: Long,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
) {
    val reduceMotion = LocalReducedMotion.current
    // Keyed on reduceMotion so the spec is rebuilt only when that setting changes, not on every
    // recomposition.
    val transition = remember<AnimatedContentTransitionScope<Long>.() -> ContentTransform>(reduceMotion) {
        {
            val increasing = targetState > initialState
            // Offsets are in pixels of the content height. For a 40px-tall total that grows, the
            // new value starts 40px below and the old one leaves 40px upward.
            val slideIn = (if (increasing) 1 else -1)
            (slideInVertically(Motion.enter(reduceMotion)) { slideIn * it } +
                fadeIn(Motion.enter(reduceMotion)) togetherWith
                (slideOutVertically(Motion.exit(reduceMotion)) { -slideIn * it } +
                    fadeOut(Motion.exit(reduceMotion)))) using
                // clip = false lets sliding text draw outside the bounds while the size animates,
                // so widening or narrowing amounts aren't cut off.
                SizeTransform(clip = false) { _, _ -> Motion.normal(reduceMotion) }
        }
    }
    AnimatedContent(
        targetState = amount,
        modifier = modifier,
        transitionSpec = transition,
        label = "afn",
    ) { value ->
        Text(text = afn(value), color = color, style = style)
    }
}
