package com.brarirex.data

import com.brarirex.data.StockForecast.Draw
import com.brarirex.data.StockForecast.Item
import org.junit.Assert.assertEquals
import org.junit.Test

class StockRulesTest {
    @Test
    fun forecastFromTheLast30DaysOfDraws() {
        val out = StockForecast.forecast(
            listOf(Item("Thread", "roll", 10.0, 0.0), Item("Lining", "m", 4.0, 5.0), Item("Cloth", "m", 100.0, 0.0), Item("Cloth", "kg", 9.0, 0.0)),
            listOf(
                Draw("Thread", "roll", 45.0, 2), Draw("Thread", "roll", 15.0, 29),
                Draw("Thread", "roll", 500.0, 30), // outside the window
                Draw(" Cloth", "m", 30.0, 1),
            ),
        )
        assertEquals(listOf(5, null, 100, null), out.map { it.daysLeft })
        assertEquals(2.0, out[0].perDay, 1e-9)
        assertEquals(listOf(true, false, false, false), out.map { it.urgent })
        assertEquals(listOf(false, true, false, false), out.map { it.belowMin })
        assertEquals(listOf("Thread" to "roll", "Lining" to "m"), StockForecast.needsAttention(out).map { it.name to it.unit })
    }

    @Test
    fun foldersByDesignCategory() {
        val categories = StockFolders.categoryMap(listOf(" Shirt " to "Men", "Dress" to "Women ", "Vest" to " ", "" to "Men"))
        assertEquals(mapOf("Shirt" to "Men", "Dress" to "Women"), categories)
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
        assertEquals("men", folders[0].key)
    }
}
