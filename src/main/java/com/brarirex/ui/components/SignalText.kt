package com.brarirex.ui.components

import com.brarirex.data.FinancialHealth
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

/** One line on what a financial signal means; its value is afghani, days or a percentage by kind. */
fun signalText(sig: FinancialHealth.Signal): String = when (sig.kind) {
    FinancialHealth.Kind.NET_NEGATIVE -> "بدهی ${afn(sig.value)} بیشتر از همهٔ نقد، طلب و انبار است"
    FinancialHealth.Kind.DEBT_OVER_CASH_AND_RECEIVABLE -> "با وصولِ همهٔ طلب‌ها هم ${afn(sig.value)} از بدهی می‌ماند"
    FinancialHealth.Kind.DEBT_OVER_CASH -> "بدهی ${afn(sig.value)} بیشتر از نقدِ موجود است"
    FinancialHealth.Kind.COVER_SHORT, FinancialHealth.Kind.COVER_LOW ->
        "با هزینهٔ ${fa(30)} روزِ گذشته، نقدِ موجود ${fa(sig.value)} روز کفایت می‌کند"
    FinancialHealth.Kind.SALES_DROP -> "فروشِ ${fa(30)} روزِ اخیر ${fa(sig.value)}٪ کمتر از ${fa(30)} روزِ پیش از آن است"
    FinancialHealth.Kind.SALES_RISE -> "فروشِ ${fa(30)} روزِ اخیر ${fa(sig.value)}٪ بیشتر از ${fa(30)} روزِ پیش از آن است"
}
