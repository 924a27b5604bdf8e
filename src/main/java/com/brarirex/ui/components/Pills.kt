package com.brarirex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.fa
import com.brarirex.ui.theme.Radius
import com.brarirex.ui.theme.pillShape

/**
 * A compact pill styled by [PillTone]. Nothing is drawn when [text] is blank.
 */
@Composable
fun Pill(text: String, modifier: Modifier = Modifier, tone: PillTone = PillTone.Brand, icon: ImageVector? = null) {
    // A text made only of whitespace, such as "  ", also counts as blank, and returning here skips
    // the caller's modifier too, so the pill takes up no layout space.
    if (text.isBlank()) return
    // The pair is destructured as background first, then the content colour used for both the icon
    // tint and the text.
    val (bg, fg) = pillColors(tone)
    Row(
        modifier = modifier
            .clip(pillShape)
            .background(bg)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The icon is decorative (null content description) because the label beside it carries
        // the meaning, and when no icon is given the row holds only the text.
        icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(14.dp), tint = fg) }
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            color = fg,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Maps each tone to a background and foreground pair from the current MaterialTheme, which is why
 * it must be composable; most tones use a container colour with its on-container colour, while
 * Strong uses the solid primary pair.
 */
@Composable
fun pillColors(tone: PillTone): Pair<Color, Color> = with(MaterialTheme.colorScheme) {
    // This when is the function's value and has no else branch, so a new PillTone needs its own
    // branch here.
    when (tone) {
        PillTone.Brand   -> primaryContainer to onPrimaryContainer
        PillTone.Coral   -> secondaryContainer to onSecondaryContainer
        PillTone.Neutral -> surfaceVariant to onSurfaceVariant
        PillTone.Calm    -> tertiaryContainer to onTertiaryContainer
        PillTone.Bad     -> errorContainer to onErrorContainer
        PillTone.Strong  -> primary to onPrimary
    }
}

/**
 * Unlike Pill, this always draws, even for zero, with the text from fa(count) on solid primary or
 * secondary colours.
 */
@Composable
fun CountPill(count: Int, modifier: Modifier = Modifier, secondary: Boolean = false) {
    val c = MaterialTheme.colorScheme
    Text(
        text = fa(count),
        modifier = modifier
            .clip(pillShape)
            .background(if (secondary) c.secondary else c.primary)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = if (secondary) c.onSecondary else c.onPrimary,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Tinted shadow, clipped translucent fill and a 1dp edge, all in the same [shape].
 */
fun Modifier.glassSurface(
    shape: Shape,
    fill: Color,
    edge: Color,
    shadowTint: Color,
    elevation: Dp = 8.dp,
): Modifier = this
    .shadow(elevation, shape, clip = false, ambientColor = shadowTint, spotColor = shadowTint)
    .clip(shape)
    .background(fill)
    .border(1.dp, edge, shape)

/**
 * [glassSurface] using the theme's surface and primary colours.
 */
@Composable
fun Modifier.glass(
    shape: Shape = RoundedCornerShape(Radius.xl),
    elevation: Dp = 8.dp,
    alpha: Float = 0.8f,
): Modifier {
    // With the default alpha of 0.8 the fill is mostly opaque, while the edge stays at 0.6 and the
    // shadow tint at 0.08 whatever alpha is passed.
    val c = MaterialTheme.colorScheme
    return glassSurface(
        shape = shape,
        fill = c.surface.copy(alpha = alpha),
        edge = c.surface.copy(alpha = 0.6f),
        shadowTint = c.primary.copy(alpha = 0.08f),
        elevation = elevation,
    )
}

@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    padding: Dp = CardPadding,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier comes before glass(), so size or outer padding from the caller sits
    // outside the glass surface, which uses the default radius, elevation and alpha.
    Box(modifier.glass()) {
        // Padding is applied inside the glass so the content keeps clear of the rounded edge and
        // border.
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.spacedBy(Space.sm),
        ) {
            content()
        }
    }
}
