package com.brarirex.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brarirex.util.QrCode
import kotlin.math.floor

/**
 * Draws a QR code for [content] as runs of black modules on a white canvas. If the content
 * cannot be encoded, this draws nothing.
 */
@Composable
fun QrImage(content: String, imageSize: Dp = 160.dp, modifier: Modifier = Modifier) {
    // Encode the payload into a dark/light module matrix, memoised by content so it
    // re-encodes only when the payload changes, not every recomposition.
    val code = remember(content) { runCatching { QrCode.encodeText(content) }.getOrNull() }
    if (code == null) return
    Canvas(
        modifier = modifier
            .size(imageSize)
            .semantics { contentDescription = "QR" },
    ) {
        // 4-module quiet zone on each side.
        val border = code.size + 8
        // Filling the whole canvas white makes the quiet zone and light modules visible without
        // drawing them.
        drawRect(color = Color.White)
        // Whole-pixel modules, at least 1; e.g. 21 modules give border 29, and 300 px gives module
        // 10.
        val module = (size.minDimension / border).let { floor(it).coerceAtLeast(1f) }
        // Centres the grid and skips the quiet zone; with 300 px and module 10 this gives 5 + 40 =
        // 45.
        val origin = (size.minDimension - module * border).let { floor(it / 2f) } + 4 * module
        for (y in 0 until code.size) {
            var x = 0
            while (x < code.size) {
                if (code.isDark(x, y)) {
                    val start = x
                    // Merges each horizontal run of dark modules into one rectangle.
                    while (x < code.size && code.isDark(x, y)) x++
                    drawRect(
                        color = Color.Black,
                        topLeft = Offset(origin + start * module, origin + y * module),
                        size = Size((x - start) * module, module),
                    )
                } else {
                    x++
                }
            }
        }
    }
}
