/*
 * Draws one stock folder as a flat card with an outline in a lazy list, picking the folder by
 * index from the given list. Opening the card writes that folder's key into the shared openFolder
 * state, which tells the surrounding screen which folder to show.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.StockFolders

class FinishedWarehouseFolderItemContent(
    private val items: List<StockFolders.Folder>,
    private val openFolder: androidx.compose.runtime.MutableState<String?>
) : @Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int
    ) {
    val folder = items[index]
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        // Only the folder's name is stored, not the folder object.
        FolderCardContent(folder, openFolder).invoke(this)
    }
    }
}
