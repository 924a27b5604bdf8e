/*
 * Turns a per-group content-type function into an index lookup over items.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.SewnGroup

internal fun SewnGroupContentTypeLookup(contentType: (SewnGroup) -> Any?, items: List<SewnGroup>) =
    { i: Int -> contentType(items[i]) }
