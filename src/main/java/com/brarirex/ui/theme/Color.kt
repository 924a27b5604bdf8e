/*
 * Defines the app's light and dark Material 3 colour schemes. Each uses three hue families, a
 * green primary, a coral secondary and a blue-grey tertiary, over warm neutrals. One extra colour
 * sits outside the scheme. Roles not set here keep Material's defaults.
 */
package com.brarirex.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

// The workshop's green (as on the printed labels), a warm coral beside it and stone neutrals.
val LightColors = lightColorScheme(
    primary = Color(0xFF1F6E5C), onPrimary = Color.White,
    primaryContainer = Color(0xFFC9EBDF), onPrimaryContainer = Color(0xFF00201A),
    secondary = Color(0xFFB5573B), onSecondary = Color.White,
    secondaryContainer = Color(0xFFFFDBD0), onSecondaryContainer = Color(0xFF3A0B00),
    tertiary = Color(0xFF3F6374), onTertiary = Color.White,
    tertiaryContainer = Color(0xFFC2E8FC), onTertiaryContainer = Color(0xFF001F2A),
    background = Color(0xFFFBF9F4), onBackground = Color(0xFF1B1C1A),
    surface = Color(0xFFFBF9F4), onSurface = Color(0xFF1B1C1A),
    surfaceVariant = Color(0xFFE6E2D9), onSurfaceVariant = Color(0xFF61605A),
    outline = Color(0xFF7B7A72), outlineVariant = Color(0xFFE1DFD8),
)

/**
 * The dark scheme uses lighter tones of the same hues for the main roles. Each light container
 * colour comes back here as the matching on-container colour, for example C9EBDF for primary.
 */
val DarkColors = darkColorScheme(
    primary = Color(0xFF8ED5BF), onPrimary = Color(0xFF00382D),
    primaryContainer = Color(0xFF005143), onPrimaryContainer = Color(0xFFC9EBDF),
    secondary = Color(0xFFFFB59F), onSecondary = Color(0xFF5E1701),
    secondaryContainer = Color(0xFF7E2C14), onSecondaryContainer = Color(0xFFFFDBD0),
    tertiary = Color(0xFFA6CCDF), onTertiary = Color(0xFF083544),
    tertiaryContainer = Color(0xFF264B5B), onTertiaryContainer = Color(0xFFC2E8FC),
    background = Color(0xFF131412), onBackground = Color(0xFFE4E2DD),
    surface = Color(0xFF131412), onSurface = Color(0xFFE4E2DD),
    surfaceVariant = Color(0xFF47463F), onSurfaceVariant = Color(0xFFC9C6BC),
    outline = Color(0xFF929088), outlineVariant = Color(0xFF47463F),
)

/** Colours outside Material's scheme. */
object AppColors {
    /** Something done or in force, such as an active licence. */
    val Success = Color(0xFF2E7D32)
}
