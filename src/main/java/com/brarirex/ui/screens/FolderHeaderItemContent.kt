/*
 * Draws the stock list header and lets the user leave an opened folder. While openFolder holds a
 * folder name, the title includes that name and a button appears that sets the state back to null;
 * while it is null, only the general title shows.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal class FolderHeaderItemContent(
    private val openFolder: MutableState<String?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                openFolder.value?.let { "موجودی انبار ‹ $it" } ?: "موجودی انبار محصول",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // Reading openFolder.value here makes the header recompose whenever a card opens a
            // folder or this button clears it.
            if (openFolder.value != null) {
                TextButton({ openFolder.value = null }) { Text("همه‌ی پوشه‌ها") }
            }
        }
    }
}
