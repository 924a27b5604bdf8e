package com.brarirex.data.repo

import com.brarirex.data.StockFolders
import com.brarirex.data.entities.DesignItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Design title → category, built by StockFolders. */
fun observeDesignCategoryMap(designs: Flow<List<DesignItem>>): Flow<Map<String, String>> =
    designs.map { list ->
        StockFolders.categoryMap(list.map { d -> d.title to d.category })
    }
