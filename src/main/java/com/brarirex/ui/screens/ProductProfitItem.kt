/*
 * Adds one lazy-list item that renders a product profitability card for the given period from the
 * observed TrendData state. It reads trend.value each time it needs a field. It shows a
 * highlighted best product only when that product's profit is positive. It then draws up to eight
 * BarRow entries scaled against maxProductRevenue, followed by a count of the products left out.
 * Each bar's color and note switch between profit and loss by the sign of that product's profit.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toPersianDigits
import com.brarirex.ui.vm.TrendData

internal fun androidx.compose.foundation.lazy.LazyListScope.ProductProfitItem(periodLabel: String, trend: State<TrendData>) {
    item {
        SectionCard("سودآوریِ محصولات — $periodLabel") {
            // bestProduct is dropped when it is null or its profit is zero or negative, so a
            // break-even or losing top product produces no headline.
            val top = trend.value.bestProduct?.takeIf { it.profit > 0 }
            if (top != null) {
                Text(
                    "پرسودترین: ${top.name} — ${top.profit.afn()}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold
                )
            }
            Text(
                "طولِ میله = درآمدِ آن محصول",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            // Bars are scaled against maxProductRevenue rather than against the largest of the
            // eight shown; a max of zero or less gives empty bars instead of a division by zero.
            // For example, revenue 250 against a max of 1000 gives a fraction of 0.25.
            val max = trend.value.maxProductRevenue
            // Only the first eight products in list order are drawn. Products with returns show
            // sold, returned and net quantities plus a return percent. A loss negates profit so
            // the amount formats as positive, and the word and error color carry the sign.
            trend.value.products.take(8).forEach { p ->
                BarRow(
                    label = p.name,
                    value = (if (p.hasReturns)
                        "${p.soldQty.fa()} − ${p.returnedQty.fa()} = ${p.qty.fa()} عدد"
                    else "${p.qty.fa()} عدد") + " • ${p.revenue.afn()}",
                    fraction = if (max > 0) p.revenue.toFloat() / max else 0f,
                    note = ("${if (p.profit >= 0) "سود " + p.profit.afn() else "زیان " + (-p.profit).afn()}" +
                            " • حاشیه ${p.marginPercent.fa()}٪".toPersianDigits()) +
                            if (p.hasReturns) (" • برگشت ${p.returnPercent.fa()}٪".toPersianDigits()) else "",
                    barColor = if (p.profit >= 0) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.error
                )
            }
            // With 11 products, eight bars are drawn and this line reports the remaining 3.
            if (trend.value.products.size > 8) {
                Text(
                    "و ${(trend.value.products.size - 8).fa()} محصولِ دیگر",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
