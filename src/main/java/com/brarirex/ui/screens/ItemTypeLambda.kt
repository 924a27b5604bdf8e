package com.brarirex.ui.screens

import com.brarirex.selftest.CheckResult

/** Content type of every item is null; the item is still looked up by index. */
private fun itemType(items: List<CheckResult>): (Int) -> Any? =
    { index ->
        items[index]
        null
    }
