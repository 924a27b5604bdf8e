/*
 * Invoking it stores this folder's name in the shared openFolder state, serving as a card button's
 * click handler.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.data.StockFolders

internal class OpenFolderAction(
    private val folder: StockFolders.Folder,
    private val openFolder: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        openFolder.value = folder.name
    }
}
