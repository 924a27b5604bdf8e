package com.brarirex.data

/**
 * The workshop's money at a glance: can it pay what it owes, how many days of spending its cash
 * covers, and where sales are heading against the 30 days before.
 */
object FinancialHealth {

    /** Cover at or above this many days is shown as "999+". */
    const val COVER_CAP = 999

    /** Cover under this many days is short… */
    const val COVER_SHORT_DAYS = 7

    /** …and under a month, low. */
    const val COVER_LOW_DAYS = 30

    /** A change in 30-day sales of at least this percentage is a signal. */
    const val SALES_SWING_PCT = 20

    enum class Level { GOOD, WATCH, DANGER }

    /** In order of weight: the first three make the level [Level.DANGER], the next three [Level.WATCH]. */
    enum class Kind {
        NET_NEGATIVE,
        DEBT_OVER_CASH_AND_RECEIVABLE,
        COVER_SHORT,
        SALES_DROP,
        DEBT_OVER_CASH,
        COVER_LOW,
        SALES_RISE,
    }

    /**
     * [value] is afghani for the debt kinds (how far debt goes past what pays it), days for the
     * cover kinds and a percentage for the sales kinds.
     */
    data class Signal(val kind: Kind, val value: Long)

    data class Snapshot(
        val hasData: Boolean,
        val coverDays: Int?,
        val level: Level,
        val signals: List<Signal>,
        val salesChangePct: Int?,
    )

    /**
     * [cash] is wallet plus bank; [receivable] what customers owe; [stockValue] what stock is
     * worth; [debt] what the workshop owes. [expense30], [sales30] and [salesPrev30] sum the last
     * 30 days and the 30 days before them.
     */
    data class Input(
        val cash: Long,
        val receivable: Long,
        val stockValue: Long,
        val debt: Long,
        val expense30: Long,
        val sales30: Long,
        val salesPrev30: Long,
    )

    fun assess(i: Input): Snapshot {
        val signals = mutableListOf<Signal>()
        val cash = i.cash.coerceAtLeast(0L)
        val liquid = cash + i.receivable.coerceAtLeast(0L)
        val assets = liquid + i.stockValue.coerceAtLeast(0L)
        // Only the worst of the three debt comparisons is reported.
        when {
            i.debt > assets -> signals += Signal(Kind.NET_NEGATIVE, i.debt - assets)
            i.debt > liquid -> signals += Signal(Kind.DEBT_OVER_CASH_AND_RECEIVABLE, i.debt - liquid)
            i.debt > cash -> signals += Signal(Kind.DEBT_OVER_CASH, i.debt - cash)
        }
        // 30 days of spending over cash; null when nothing was spent.
        val coverDays = if (i.expense30 > 0L) {
            (cash.toDouble() * 30 / i.expense30).toLong().coerceAtMost(COVER_CAP.toLong()).toInt()
        } else {
            null
        }
        when {
            coverDays == null -> Unit
            coverDays < COVER_SHORT_DAYS -> signals += Signal(Kind.COVER_SHORT, coverDays.toLong())
            coverDays < COVER_LOW_DAYS -> signals += Signal(Kind.COVER_LOW, coverDays.toLong())
        }
        // Whole percent, truncated; null without sales in the 30 days before.
        val change = if (i.salesPrev30 > 0L) ((i.sales30 - i.salesPrev30) * 100 / i.salesPrev30).toInt() else null
        when {
            change == null -> Unit
            change <= -SALES_SWING_PCT -> signals += Signal(Kind.SALES_DROP, -change.toLong())
            change >= SALES_SWING_PCT -> signals += Signal(Kind.SALES_RISE, change.toLong())
        }
        signals.sortBy { it.kind.ordinal }
        val worst = signals.firstOrNull()?.kind?.ordinal ?: Int.MAX_VALUE
        val level = when {
            worst <= Kind.COVER_SHORT.ordinal -> Level.DANGER
            worst <= Kind.COVER_LOW.ordinal -> Level.WATCH
            else -> Level.GOOD
        }
        val hasData = listOf(i.cash, i.receivable, i.stockValue, i.debt, i.expense30, i.sales30, i.salesPrev30).any { it != 0L }
        return Snapshot(hasData, coverDays, level, signals, change)
    }
}
