package com.brarirex.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brarirex.util.QrGen

/**
 * Renders a QR bitmap for [content]. Memoizes the encode by content so it re-encodes once per
 * payload, not every recomposition. Draws nothing if no bitmap could be generated.
 */
@Composable
fun QrBadge(content: String, imageSize: Dp = 120.dp) {
    // Keyed on content, so a new payload re-encodes while an unchanged one reuses the bitmap.
    val bitmap = remember(content) { QrGen.bitmap(content) }
    // With a null bitmap no Image is emitted, so the badge takes no space at all.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "QR",
            modifier = Modifier.size(imageSize),
        )
    }
}
