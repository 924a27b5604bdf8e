/*
 * Turns a per-handout content-type function into an index lookup over items.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.OrderHandout

internal fun HandoutContentTypeLookup(contentType: (OrderHandout) -> Any?, items: List<OrderHandout>) =
    { i: Int -> contentType(items[i]) }
