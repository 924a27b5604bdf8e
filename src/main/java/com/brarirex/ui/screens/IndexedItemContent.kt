/*
 * Builds an item-content lambda that shows the CheckResult at each index through ResultRow,
 * ignoring the LazyItemScope.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brarirex.selftest.CheckResult

/**
 * The index must lie within items, or the list lookup throws.
 */
private fun indexedItemContent(
    items: List<CheckResult>,
): @Composable (LazyItemScope, Int) -> Unit =
    { _, index -> ResultRow(items[index]) }
