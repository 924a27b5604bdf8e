/*
 * Turns a per-group key function into an index lookup over items.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.SewnGroup

internal fun SewnGroupKeyLookup(key: (SewnGroup) -> Any, items: List<SewnGroup>) = { i: Int -> key(items[i]) }
