package com.brarirex.data.repo

import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.Order

/** Order code → its design's code (empty when the design or its code is
 *  unknown; never guessed). */
fun observeDesignCodeByOrder(
    orders: List<Order>,
    designItems: List<DesignItem>,
): Map<String, String> {
    // Blank codes are dropped before associate, so among designs sharing a title the last
    // non-blank code wins.
    val codeByTitle =
        designItems
            .filter { it.code.isNotBlank() }
            .associate { it.title.trim() to it.code.trim() }
    return orders.associate { o ->
        o.orderCode to (codeByTitle[o.designTitle.trim()] ?: "")
    }
}
