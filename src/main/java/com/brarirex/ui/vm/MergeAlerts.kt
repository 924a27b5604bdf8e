package com.brarirex.ui.vm

/**
 * Concatenates the four lists in argument order, keeping any duplicates.
 */
internal fun mergeAlerts(list: List<Alert>, list2: List<Alert>, list3: List<Alert>, list4: List<Alert>): List<Alert> {
    return list +list2 +list3 +list4
}
