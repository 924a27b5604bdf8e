package com.brarirex.ui.screens

// Maps a list index to the key of the item at that index.
class FinishedWarehouseFolderItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any { override fun invoke(index: Int): Any = key(items[index]) }
