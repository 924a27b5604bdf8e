/*
 * Checks four pure stock helpers against hand-built lists: the draw-based forecast with its
 * urgency and minimum flags, grouping designs into category folders, restock and dead-stock
 * analysis of products, and the median-price advisor. Each test calls one static entry point and
 * compares mapped fields, so the expected values spell out the rules by worked example.
 */
package com.brarirex.data

import com.brarirex.data.StockForecast.Draw
import com.brarirex.data.StockForecast.Item
import org.junit.Assert.assertEquals
import org.junit.Test

class StockRulesTest {
    @Test
    fun forecastFromTheLast30DaysOfDraws() {
        // Trace: the Thread draws inside the window total 45 + 15 = 60 over 30 days, which gives
        // perDay 2.0, and 10 rolls last 5 days. The draw aged 30 days is left out. The " Cloth"
        // draw is trimmed and matched by name and unit, so Cloth in m gets 30 / 30 = 1 a day and
        // 100 days left. Cloth in kg gets nothing.
        val out = StockForecast.forecast(
            listOf(Item("Thread", "roll", 10.0, 0.0), Item("Lining", "m", 4.0, 5.0), Item("Cloth", "m", 100.0, 0.0), Item("Cloth", "kg", 9.0, 0.0)),
            listOf(
                Draw("Thread", "roll", 45.0, 2), Draw("Thread", "roll", 15.0, 29),
                Draw("Thread", "roll", 500.0, 30), // outside the window
                Draw(" Cloth", "m", 30.0, 1),
            ),
        )
        // An item with no matching draw gets a null daysLeft rather than zero or infinity.
        assertEquals(listOf(5, null, 100, null), out.map { it.daysLeft })
        assertEquals(2.0, out[0].perDay, 1e-9)
        // Only the 5-day item is urgent; 100 days left is not.
        assertEquals(listOf(true, false, false, false), out.map { it.urgent })
        // Lining is the only item whose fourth value, 5.0, is above its 4.0 on hand.
        assertEquals(listOf(false, true, false, false), out.map { it.belowMin })
        // needsAttention keeps the rows that are urgent or below the minimum, in their input
        // order.
        assertEquals(listOf("Thread" to "roll", "Lining" to "m"), StockForecast.needsAttention(out).map { it.name to it.unit })
    }

    @Test
    fun foldersByDesignCategory() {
        // Both sides are trimmed, and pairs whose design or category ends up blank are dropped.
        val categories = StockFolders.categoryMap(listOf(" Shirt " to "Men", "Dress" to "Women ", "Vest" to " ", "" to "Men"))
        assertEquals(mapOf("Shirt" to "Men", "Dress" to "Women"), categories)
        // "Shirt " merges with "Shirt" after trimming. Coat's category "men" joins "Men"
        // regardless of case. Vest has no category, so it falls into OTHER. Men: 2 designs, 3 + 2
        // + 0 = 5. Women: 1 design, qty 1. OTHER: 1 design, qty 4.
        val folders = StockFolders.folders(
            listOf(
                StockFolders.Item("Shirt", "M", 3), StockFolders.Item("Shirt ", "L", 2), StockFolders.Item("Coat", "XL", 0),
                StockFolders.Item("Vest", "M", 4), StockFolders.Item("Dress", "S", 1),
            ),
            categories + ("Coat" to "men"),
        )
        assertEquals(
            listOf(Triple("Men", 2, 5), Triple("Women", 1, 1), Triple(StockFolders.OTHER, 1, 4)),
            folders.map { Triple(it.name, it.designs, it.totalQty) },
        )
        // The folder key is the lowercased form, while its display name keeps the first spelling
        // seen, "Men".
        assertEquals("men", folders[0].key)
    }

    @Test
    fun productsToMakeAndDeadStock() {
        // One day in milliseconds. Stock and sale times below are offsets from now in these units.
        val day = 86_400_000L
        val now = 1_000 * day
        // The " Shirt " sale is trimmed and counted, giving 4 sold within 30 days. The 40-day-old
        // sale is outside that window.
        val s = ProductInsights.analyze(
            listOf(
                ProductInsights.Stock("Shirt", "M", 2, 200, now),
                ProductInsights.Stock("Coat", "L", 3, 900, now - 90 * day),
                ProductInsights.Stock("Vest", "S", 1, 100, now - 70 * day),
                ProductInsights.Stock("Scarf", "-", 5, 50, now - 10 * day),
            ),
            listOf(
                ProductInsights.Sale("Shirt ", "M", 4, now - day), ProductInsights.Sale("Shirt", "M", 2, now - 40 * day),
                ProductInsights.Sale("Vest", "S", 1, now - 61 * day), ProductInsights.Sale("Scarf", "-", 0, now - day),
            ),
            now,
        )
        // 4 sold in 30 days: 2 in stock cover 15 days, which is not below 14; 6 sold would be.
        assertEquals(emptyList<ProductInsights.Row>(), s.restock)
        // With 6 sold in 30 days the rate is 0.2 a day, so 2 on hand cover 10 days, which is below
        // 14 and makes a restock row.
        val busy = ProductInsights.analyze(listOf(ProductInsights.Stock("Shirt", "M", 2, 200, now)), listOf(ProductInsights.Sale("Shirt", "M", 6, now - day)), now)
        assertEquals(listOf(ProductInsights.Row("Shirt", "M", 2, 10, 4)), busy.restock)
        // Coat (90 days old, no sales) and Vest (last sale 61 days ago) are dead. Scarf, stocked
        // 10 days ago, is not dead despite its zero-quantity sale.
        assertEquals(listOf("Coat", "Vest"), s.dead.map { it.name })
        // deadValue is 900 + 100, the fourth Stock values of the dead rows, not multiplied by
        // their counts.
        assertEquals(1_000L, s.deadValue)
    }

    @Test
    fun usualPriceIsTheMedianOfRecentSales() {
        val day = 86_400_000L
        // Keys ignore surrounding spaces and case, so the later lookup with "shirt" and "m" hits
        // this key.
        val key = PriceAdvisor.key(" Shirt", "M ")
        // With now at day 100, the sale stamped at time 0 is left out. The median of 100, 110,
        // 120, 300 and 5_000 is 120 from 5 sales, and the 5_000 outlier does not move it.
        val book = PriceAdvisor.book(
            listOf(100L, 300L, 120L, 110L, 5_000L).map { PriceAdvisor.Sale(key, it, 100 * day) } + PriceAdvisor.Sale(key, 1, 0),
            100 * day,
        )
        assertEquals(PriceAdvisor.Advice(120, 5, true), book.advise(PriceAdvisor.key("shirt", "m"), 150))
        // An unknown key yields no price, a zero count and a false flag.
        assertEquals(PriceAdvisor.Advice(null, 0, false), book.advise("none", 150))
    }
}
