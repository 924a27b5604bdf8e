/*
 * Shows a one-line, ellipsized label for a line card. It is the chosen item's name, plus the size
 * after a bullet when the size isn't blank. When no item is set, it shows the fixed placeholder
 * text instead.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import com.brarirex.data.entities.FinishedStock

internal class LineCardLabel(private val item: FinishedStock?) {
    @Composable
    fun RowScope.invoke() {
      val text = item?.let { s -> s.name + if (s.size.isBlank()) "" else " • ${s.size}" } ?: "انتخاب کالا"
      Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
