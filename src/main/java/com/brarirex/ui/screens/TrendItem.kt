/*
 * Adds one lazy-list item that renders a month-by-month revenue and profit card from the observed
 * TrendData state. When profitChangePercent is present, it first shows a colored headline and a
 * caption built from dayOfMonth; otherwise that block is skipped. Each entry of months then
 * becomes a BarRow scaled against maxMonthRevenue. Months with no sales get a neutral color and a
 * fixed note instead of a profit figure.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toPersianDigits
import com.brarirex.ui.vm.TrendData

internal fun androidx.compose.foundation.lazy.LazyListScope.TrendItem(trend: State<TrendData>) {
    item {
        SectionCard("روندِ ۶ ماهِ اخیر") {
            // A null profitChangePercent hides the whole comparison block. A negative value is
            // negated so the text shows a positive number, and the decrease wording and error
            // color carry the sign. For example, -12 renders as 12 with the decrease wording.
            val pct = trend.value.profitChangePercent
            if (pct != null) {
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        if (pct >= 0) "سود ${pct.fa()}٪ بیشتر شده".toPersianDigits()
                        else "سود ${(-pct).fa()}٪ کمتر شده".toPersianDigits(),
                        color = if (pct >= 0) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold
                    )
                    Text(
                        "مقایسهٔ ${trend.value.dayOfMonth.fa()} روزِ اولِ این ماه با ${trend.value.dayOfMonth.fa()} روزِ اولِ ماهِ قبل".toPersianDigits(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            Text(
                "طولِ میله = درآمدِ آن ماه",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            // The fraction is month revenue over maxMonthRevenue, guarded against a non-positive
            // max. For example, revenue 400 against a max of 800 gives a half-length bar. Unlike
            // the product list, every month is drawn with no cap.
            val max = trend.value.maxMonthRevenue
            // A salesCount of zero takes precedence over the profit sign for both the note and the
            // color, so such a month never shows profit or loss. The returned amount is appended
            // only when it is above zero.
            trend.value.months.forEach { m ->
                BarRow(
                    label = m.label, value = m.revenue.afn(),
                    fraction = if (max > 0) m.revenue.toFloat() / max else 0f,
                    note = if (m.salesCount == 0) "فروشی ثبت نشده"
                    else "${if (m.profit >= 0) "سود " + m.profit.afn() else "زیان " + (-m.profit).afn()} • ${m.salesCount.fa()} فروش" +
                            if (m.returned > 0) " • برگشتی " + m.returned.afn() else "",
                    barColor = if (m.salesCount == 0) MaterialTheme.colorScheme.onSurfaceVariant
                    else if (m.profit >= 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
