/*
 * Builds the app's typography from two parts: a font family made of four bundled Vazirmatn
 * weights, and a function that applies a given family to every style of Material's default type
 * scale.
 */
package com.brarirex.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.R

/** Vazirmatn in the four weights the app ships. */
val VazirFamily = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_semibold, FontWeight.SemiBold),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/** Material's type scale with every style set in [fontFamily]. */
fun appTypography(fontFamily: FontFamily): Typography {
    // The defaults supply every size, weight and line height; only the family is replaced.
    val base = Typography()
    // A local extension, so copy changes only fontFamily and keeps each style's other settings.
    fun TextStyle.f() = copy(fontFamily = fontFamily)
    return Typography(
        displayLarge = base.displayLarge.f(), displayMedium = base.displayMedium.f(), displaySmall = base.displaySmall.f(),
        headlineLarge = base.headlineLarge.f(), headlineMedium = base.headlineMedium.f(), headlineSmall = base.headlineSmall.f(),
        titleLarge = base.titleLarge.f(), titleMedium = base.titleMedium.f(), titleSmall = base.titleSmall.f(),
        bodyLarge = base.bodyLarge.f(), bodyMedium = base.bodyMedium.f(), bodySmall = base.bodySmall.f(),
        labelLarge = base.labelLarge.f(), labelMedium = base.labelMedium.f(), labelSmall = base.labelSmall.f(),
    )
}
