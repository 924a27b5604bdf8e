package com.brarirex.ui.components

import com.brarirex.data.ProductInsights
import com.brarirex.ui.format.fa

/** A best seller to make more of: what is left, how long it lasts and how many to make. */
fun ProductInsights.Row.restockLine(): String =
    "$name $size".trim() + " — ${fa(qty)} عدد مانده" +
        (coverDays?.let { "، حدود ${fa(it)} روز" } ?: "") + "؛ ${fa(suggestedMake)} عدد بدوزید"
