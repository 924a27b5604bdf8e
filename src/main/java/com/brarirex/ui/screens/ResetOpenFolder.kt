package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brarirex.data.StockFolders

/** Closes the open folder once no folder of that name is left. */
internal suspend fun resetOpenFolderIfGone(openFolder: MutableState<String?>, folders: State<List<StockFolders.Folder>>) {
    // Nothing to close when no folder is open.
    val open = openFolder.value ?: return
    // Names must match exactly, case included.
    if (folders.value.none { it.name == open }) openFolder.value = null
}
