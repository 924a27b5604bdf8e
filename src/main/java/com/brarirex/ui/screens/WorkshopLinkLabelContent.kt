/*
 * Renders the connection header as three lines in a padded column: a bold title, the host from
 * uiState shown with Persian digits, and the worker assigned to this phone. When the label is
 * blank, the last line becomes a prompt to choose one in settings, drawn in the error color.
 * Otherwise it shows the label in the muted variant color.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.toPersianDigits
import com.brarirex.ui.vm.WorkshopLinkUi

internal class WorkshopLinkLabelContent(
    private val label: String,
    private val uiState: State<WorkshopLinkUi>,
) {
    /**
     * An extension on ColumnScope, called from inside a parent column; it adds its own nested
     * Column with 16dp padding and 8dp between lines.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(Modifier.Companion.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("وصل به دستگاهِ اصلی", fontWeight = FontWeight.Companion.SemiBold)
            Text(
                toPersianDigits(uiState.value.host),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                if (label.isBlank()) {
                    "هنوز مشخص نکرده\u200cاید این گوشی دستِ کدام خیاط است — از تنظیمات انتخاب کنید."
                } else {
                    "کارگرِ این گوشی: $label"
                },
                color =
                    if (label.isBlank()) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
