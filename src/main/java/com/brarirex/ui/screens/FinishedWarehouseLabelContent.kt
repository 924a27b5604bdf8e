/*
 * Lays out a finished stock's label preview as one centered, full-width column with 8 dp between
 * items. The name, size and id come from the stock passed in. The error line reads the shared
 * label error state, which the print button sets on failure and the close button clears, so this
 * body shows whatever message they leave.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.StockLabel
import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.components.QrImage

/**
 * Dialog body for a finished stock's shelf label: name (+ size), the scannable QR,
 * the code under it, a short Dari instruction, and the last print error if there is one.
 */
class FinishedWarehouseLabelContent(
    private val stock: FinishedStock,
    private val labelError: MutableState<String?>,
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val sizeText = "\u0633\u0627\u06cc\u0632 ${stock.size}"
            // The separator and size appear only for a non-blank size: name "Desk" with size ""
            // shows just "Desk"; with size "L" the size text is appended after " • ".
            Text(
                text = "${stock.name}${if (!stock.size.isBlank()) " • " + sizeText else ""}",
                fontWeight = FontWeight.SemiBold,
            )
            // Encoded once and shared by the QR image and the code text, so both show the same
            // value.
            val encode = StockLabel.encode(stock.id)
            QrImage(encode)
            Text(
                text = encode,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                text = "این برچسب را چاپ کن و روی قفسه بچسبان. بها روی برچسب نیست؛ فقط بعد از اسکن داخلِ اپ دیده می\u200cشود.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            val error = labelError.value
            // Null, as after a close or at the start of a print, hides the error line entirely.
            if (error != null) {
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
