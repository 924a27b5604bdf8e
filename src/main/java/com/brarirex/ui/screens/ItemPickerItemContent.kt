/*
 * Draws the row for the stock item at a given index in a picker list. The name, with the size
 * added after a bullet when the size isn't blank, takes the leftover width on one ellipsized line.
 * The quantity label sits at the right end at its natural width. Tapping anywhere on the
 * full-width row hands that item to the pick callback.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.format.fa

internal class ItemPickerItemContent(
  private val items: List<FinishedStock>,
  private val onPick: (FinishedStock) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
      // The index must lie inside items, or the list access throws.
      val s = items[index]
      Row(
          Modifier
              .fillMaxWidth()
              .clickable(onClick = ItemPickerStockClick(onPick, s))
              .padding(vertical = 12.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.Top
      ) {
        // For example, a size of "" or "  " shows just the name, while size "L" shows the name
        // followed by " • L".
        Text(s.name + if (s.size.isBlank()) "" else " • ${s.size}", Modifier.weight(1f), overflow = TextOverflow.Ellipsis, maxLines = 1)
        // Without a weight, this label keeps its full width and the name text gives way first.
        Text(s.qty.fa() + " عدد", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
    }
}
