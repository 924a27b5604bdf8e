/*
 * Turns a per-handout key function into an index lookup over items.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.OrderHandout

internal fun HandoutKeyLookup(key: (OrderHandout) -> Any, items: List<OrderHandout>) = { i: Int -> key(items[i]) }
