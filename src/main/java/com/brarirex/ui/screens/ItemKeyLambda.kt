package com.brarirex.ui.screens

import com.brarirex.selftest.CheckResult

/** Maps an index to the [key] of the item at that index. */
private fun itemKey(items: List<CheckResult>, key: (Int, CheckResult) -> Any): (Int) -> Any =
    { index -> key(index, items[index]) }
