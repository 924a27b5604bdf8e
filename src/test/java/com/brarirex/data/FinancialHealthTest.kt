/*
 * Checks FinancialHealth.assess on four inputs: a comfortable case, a tight case with three
 * signals, a watch case with only short cash cover, and an empty case with no data.
 */
package com.brarirex.data

import com.brarirex.data.FinancialHealth.Input
import com.brarirex.data.FinancialHealth.Kind
import com.brarirex.data.FinancialHealth.Level
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FinancialHealthTest {
    @Test
    fun healthSignalsAndLevel() {
        val calm = FinancialHealth.assess(Input(cash = 60_000, receivable = 0, stockValue = 0, debt = 0, expense30 = 30_000, sales30 = 100, salesPrev30 = 100))
        assertEquals(Level.GOOD, calm.level)
        // 30,000 spent over 30 days is 1,000 a day, so 60,000 of cash covers 60 days.
        assertEquals(60, calm.coverDays)
        assertEquals(0, calm.salesChangePct)

        val tight = FinancialHealth.assess(Input(cash = 5_000, receivable = 1_000, stockValue = 10_000, debt = 8_000, expense30 = 30_000, sales30 = 70, salesPrev30 = 100))
        assertEquals(Level.DANGER, tight.level)
        assertEquals(
            listOf(Kind.DEBT_OVER_CASH_AND_RECEIVABLE to 2_000L, Kind.COVER_SHORT to 5L, Kind.SALES_DROP to 30L),
            tight.signals.map { it.kind to it.value },
        )

        val watch = FinancialHealth.assess(Input(cash = 20_000, receivable = 0, stockValue = 0, debt = 0, expense30 = 30_000, sales30 = 0, salesPrev30 = 0))
        assertEquals(Level.WATCH, watch.level)
        assertEquals(listOf(Kind.COVER_LOW), watch.signals.map { it.kind })
        // No earlier sales to compare against gives no percentage rather than a division by zero.
        assertEquals(null, watch.salesChangePct)

        val none = FinancialHealth.assess(Input(0, 0, 0, 0, 0, 0, 0))
        assertFalse(none.hasData)
        assertEquals(null, none.coverDays)
    }
}
