/*
 * Renders one stock folder as a card row: a folder icon, the folder's name with its design count
 * and total quantity formatted by fa, and a text button. The button's click handler is an
 * OpenFolderAction built from the same folder and the shared openFolder state, so pressing it
 * writes this folder's name into that state for any composable reading it. The class is itself a
 * composable lambda over ColumnScope, so an instance can be passed directly as card content, and
 * it ignores the scope argument.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.StockFolders
import com.brarirex.ui.format.fa

/** Card content for one stock folder: name, design and item counts, and a button that opens the folder. */
internal class FolderCardContent(
    private val folder: StockFolders.Folder,
    private val openFolder: MutableState<String?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Default.Folder, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column whatever width is left after the icon, spacer and
            // button are measured, so the button keeps its size.
            Column(Modifier.weight(1f)) {
                Text(folder.name, fontWeight = FontWeight.SemiBold)
                Text(
                    "${fa(folder.designs)} طرح • ${fa(folder.totalQty)} عدد",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            TextButton(OpenFolderAction(folder, openFolder)) { Text("باز کن") }
        }
    }
}
