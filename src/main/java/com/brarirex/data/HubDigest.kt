/*
 * Turns an Inputs snapshot, whose fields arrive separately and may still be null, into one Digest
 * for the dashboard. Apart from its timestamp, each Digest area is a Figure: Known with rows
 * derived from its inputs, or Unknown with a message saying why. build is the one path, and each
 * area reads only its own inputs, so a missing source leaves the other areas untouched. Areas that
 * need two sources (sales, wages, belowCost) stay Unknown until both arrive. Long lists are cut to
 * TOP rows, and every time value is in epoch milliseconds, compared against the caller's now and
 * dayStart.
 */
package com.brarirex.data

import com.brarirex.AppVersion
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SyncRequest
import com.brarirex.work.DeliveryForecast

/**
 * هستهٔ خالصِ داشبورد: snapshot ← صفحهٔ آمادهٔ نمایش. هر ناحیه‌ای که داده‌اش هنوز نرسیده (null) «در حالِ خواندن…» نشان می‌دهد.
 */
object HubDigest {

    /**
     * One day in milliseconds; integer division by it truncates, so 47 hours counts as 1 day.
     */
    private const val DAY = 86_400_000L
    /**
     * Inside.long turns true once whole hours reach this, so 7h59m (7 hours) is not long.
     */
    const val LONG_SHIFT_HOURS = 8
    const val NO_EXPENSE = "\u0647\u0632\u06cc\u0646\u0647\u0654 \u06f3\u06f0 \u0631\u0648\u0632\u0650 \u0627\u062e\u06cc\u0631 \u0635\u0641\u0631 \u0627\u0633\u062a\u061b \u0631\u0648\u0632\u0647\u0627\u06cc \u067e\u0648\u0634\u0634 \u062d\u0633\u0627\u0628\u200c\u0634\u062f\u0646\u06cc \u0646\u06cc\u0633\u062a"
    const val NO_PREV_SALES = "\u06f3\u06f0 \u0631\u0648\u0632\u0650 \u067e\u06cc\u0634 \u0627\u0632 \u0622\u0646 \u0641\u0631\u0648\u0634\u06cc \u0646\u0628\u0648\u062f\u0647 \u062a\u0627 \u0645\u0642\u0627\u06cc\u0633\u0647 \u0634\u0648\u062f"
    const val NO_SPEED = "\u062f\u0631 \u06f3\u06f0 \u0631\u0648\u0632\u0650 \u0627\u062e\u06cc\u0631 \u062a\u062d\u0648\u06cc\u0644\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u062a\u0627 \u0633\u0631\u0639\u062a\u0650 \u062f\u0648\u062e\u062a \u0645\u0639\u0644\u0648\u0645 \u0634\u0648\u062f"
    const val NO_USE = "\u062f\u0631 \u06f3\u06f0 \u0631\u0648\u0632\u0650 \u0627\u062e\u06cc\u0631 \u0645\u0635\u0631\u0641\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647"
    /**
     * A device is online only if lastSeenAt is strictly newer than now minus 45 seconds.
     */
    const val ONLINE_MS = 45_000L
    const val READING = "\u062f\u0631 \u062d\u0627\u0644\u0650 \u062e\u0648\u0627\u0646\u062f\u0646\u0650 \u062f\u0641\u062a\u0631\u2026"
    /**
     * Row cap for alert tops, at-risk orders, tailors, debts, product restock and dead lists, and
     * below-cost items.
     */
    const val TOP = 5
    /**
     * Wages.old turns true once the oldest unpaid wage is at least this many whole days old.
     */
    const val WAGE_OLD_DAYS = 7L

    /** وضعیت‌هایی که سفارش هنوز در کارگاه است. */
    private val OPEN = setOf("IN_STOCK", "CUTTING", "CUT_DONE", "SEWING", "REVIEW")

    /** بار زدنِ اولیه — هنوز چیزی خوانده نشده. */
    fun loading(now: Long): Digest = build(Inputs(), now, now)

    /**
     * dayEnd is exactly one DAY after the caller's dayStart, and that window is what
     * TodayOrders.select receives. Loading passes now as both now and dayStart.
     */
    fun build(i: Inputs, now: Long, dayStart: Long): Digest {
        val dayEnd = dayStart + DAY

        // compareBy on negated flags puts false first, so urgent rows come first, then warn-only
        // rows, and the sort keeps input order otherwise. The counts do not overlap: with three
        // rows (urgent+warn, warn only, neither), top has 2 rows, total is 3, urgent is 1 and warn
        // is 1.
        val alerts: Figure<Alerts> = i.alerts.fig { all ->
            // فوری‌ها اول، بعد هشدارها
            val sorted = all.sortedWith(compareBy({ !it.urgent }, { !it.warn }))
            Alerts(
                top = sorted.filter { it.urgent || it.warn }.take(TOP),
                total = all.size,
                urgent = all.count { it.urgent },
                warn = all.count { it.warn && !it.urgent },
            )
        }

        // Only PENDING requests are kept, oldest createdAt first.
        val requests: Figure<List<SyncRequest>> = i.requests.fig { all ->
            all.filter { it.status == "PENDING" }.sortedBy { it.createdAt }
        }

        val today: Figure<Today> = i.orders.fig { TodayOrders.select(it, dayStart, dayEnd) }

        // Only stored orders with a non-blank customer count. Their oldest is the smallest since()
        // time, so the order waiting longest sets oldestDays.
        val ready: Figure<Ready> = i.orders.fig { all ->
            val stored = all.filter { it.status == "STORED" && it.customerName.isNotBlank() }
            val oldest = stored.minOfOrNull { since(it) }
            // Days are truncated and clamped at 0, so a timestamp ahead of now gives 0, and 2.5
            // days gives 2. oldestDays stays null when nothing is stored.
            Ready(stored.size, oldest?.let { ((now - it) / DAY).toInt().coerceAtLeast(0) })
        }

        // A record with no checkOut is someone still inside, and the earliest check-in is listed
        // first. Hours are truncated the same way as days and are never negative.
        val inside: Figure<List<Inside>> = i.inside.fig { all ->
            all.filter { it.checkOut == null }
                .sortedBy { it.checkIn }
                .map { Inside(it.employee, it.checkIn, ((now - it.checkIn) / 3_600_000L).toInt().coerceAtLeast(0)) }
        }

        // counts is over every order's status, but stuck only counts OPEN statuses with at least 4
        // whole days since since(): 3.9 days is not stuck, 4.0 is.
        val pipeline: Figure<Pipeline> = i.orders.fig { all ->
            Pipeline(
                counts = OrderPipeline.counts(all.map { it.status }),
                // بیش از ۴ روز در یک مرحله مانده
                stuck = all.count { it.status in OPEN && (now - since(it)) / DAY >= 4L },
            )
        }

        val forecast = i.forecast
        // Tells apart a forecast not yet read (READING) from one read without delivery data
        // (NO_SPEED), so the owner sees why the list is empty.
        val atRisk: Figure<List<Risk>> = when {
            forecast == null -> Figure.Unknown(READING)
            !forecast.hasData -> Figure.Unknown(NO_SPEED)
            else -> Figure.Known(
                forecast.atRisk.take(TOP).map {
                    Risk(it.order.orderCode, it.order.customerName, it.readyAt, it.lateDays)
                }
            )
        }

        // Unlike atRisk, this is Known whenever a forecast is present, regardless of hasData.
        // Tailors with nothing in hand are dropped and the busiest come first.
        val tailors: Figure<List<Tailor>> = i.forecast.fig { f ->
            f.tailors.filter { it.inHand > 0 }
                .sortedByDescending { it.inHand }
                .take(TOP)
                .map { load ->
                    val days: Figure<Double> = load.daysOfWork?.let { Figure.Known(it) }
                        ?: Figure.Unknown("\u0627\u06cc\u0646 \u062e\u06cc\u0627\u0637 \u062f\u0631 \u06f3\u06f0 \u0631\u0648\u0632\u0650 \u0627\u062e\u06cc\u0631 \u062f\u0648\u062e\u062a\u06cc \u062a\u062d\u0648\u06cc\u0644 \u0646\u062f\u0627\u062f\u0647")
                    // A null daysOfWork becomes an Unknown with its own message, not zero.
                    Tailor(load.tailor, load.inHand, load.perDay, days)
                }
        }

        val money: Figure<Money> = i.money.fig { it }

        val snapshot = i.health
        // Same three-way split as atRisk: not read, read but empty, or Known with details.
        val health: Figure<Health> = when {
            snapshot == null -> Figure.Unknown(READING)
            !snapshot.hasData -> Figure.Unknown("\u0647\u0646\u0648\u0632 \u062f\u0627\u062f\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062d\u0633\u0627\u0628 \u0646\u06cc\u0633\u062a")
            else -> {
                // A null coverDays becomes an Unknown carrying NO_EXPENSE, not a number.
                val cover: Figure<Int> = snapshot.coverDays?.let { Figure.Known(it) } ?: Figure.Unknown(NO_EXPENSE)
                Figure.Known(
                    Health(
                        level = snapshot.level,
                        cover = cover,
                        coverCapped = (snapshot.coverDays ?: 0) >= 999,
                        signals = snapshot.signals,
                    )
                )
            }
        }

        // The change percent comes from the health snapshot, so sales waits for both sources. A
        // snapshot without data still gives Known sales with an Unknown change.
        val sales: Figure<Sales> = if (i.sales30 != null && i.health != null) {
            val change: Figure<Int> = i.health.salesChangePct?.let { Figure.Known(it) } ?: Figure.Unknown(NO_PREV_SALES)
            Figure.Known(Sales(i.sales30, change))
        } else {
            Figure.Unknown(READING)
        }

        val debts: Figure<List<Debt>> = i.debts.fig { plan ->
            plan.today.take(TOP).map {
                Debt(it.debtor.name, it.debtor.phone, it.debtor.amount, it.reason.label, it.contactedToday)
            }
        }

        val debtsTotal: Figure<Long> = i.debts.fig { it.todayTotal }

        // Total and count must both be present; oldestWageAt is optional, and without it
        // oldestDays is null and Wages.old is false.
        val wages: Figure<Wages> = if (i.openWagesTotal != null && i.openWagesCount != null) {
            val oldestDays = i.oldestWageAt?.let { ((now - it) / DAY).coerceAtLeast(0L) }
            Figure.Known(Wages(i.openWagesTotal, i.openWagesCount, oldestDays))
        } else {
            Figure.Unknown(READING)
        }

        val materials: Figure<List<MaterialRow>> = i.materials.fig { materialRows(it) }

        val products: Figure<Products> = i.products.fig { summary ->
            fun row(r: ProductInsights.Row): ProductRow {
                val cover: Figure<Int> = r.coverDays?.let { Figure.Known(it) }
                    ?: Figure.Unknown("\u062f\u0631 \u06f3\u06f0 \u0631\u0648\u0632\u0650 \u0627\u062e\u06cc\u0631 \u0641\u0631\u0648\u0634\u06cc \u0646\u0628\u0648\u062f\u0647")
                return ProductRow(r.name, r.size, r.qty, cover, r.suggestedMake)
            }
            Products(
                restock = summary.restock.take(TOP).map { row(it) },
                dead = summary.dead.take(TOP).map { row(it) },
                deadValue = summary.deadValue,
            )
        }

        // Needs both the price book and finished stock; the result is already ordered by loss per
        // unit before take(TOP).
        val belowCost: Figure<List<BelowCost>> = if (i.priceBook != null && i.finishedStock != null) {
            Figure.Known(belowCost(i.priceBook, i.finishedStock).take(TOP))
        } else {
            Figure.Unknown(READING)
        }

        val devices: Figure<Devices> = if (i.devices == null) {
            Figure.Unknown(READING)
        } else {
            // Inactive devices are hidden. Descending lastSeenAt puts null timestamps last, and a
            // null lastSeenAt reads as 0, so such a device is offline.
            val list = i.devices.filter { it.active }
                .sortedByDescending { it.lastSeenAt }
                .map { d ->
                    Device(
                        name = d.name,
                        role = roleLabel(d.role),
                        person = d.personLabel,
                        online = (d.lastSeenAt ?: 0L) > now - ONLINE_MS,
                        lastSeen = d.lastSeenAt,
                        version = d.appVersion,
                        outdated = d.appVersion.isNotBlank() && i.appVersion.isNotBlank() &&
                            AppVersion.isBehind(d.appVersion, i.appVersion),
                    )
                }
            // hubServing passes through as it is, even when null, so Devices.serving may be
            // unknown while the list is Known.
            Figure.Known(Devices(i.hubServing, list))
        }

        return Digest(
            now, alerts, requests, today, ready, inside, pipeline, atRisk, tailors, money, health,
            sales, debts, debtsTotal, wages, materials, products, belowCost, devices
        )
    }

    /** مواد: رو به اتمام‌ها (زودترین اول)، بعد آن‌هایی که به حداقل رسیده‌اند. */
    fun materialRows(rows: List<Material>): List<MaterialRow> {
        // A material can appear only once: low excludes anything already in soon, and a minLevel
        // of 0 means no minimum, so it is never low.
        val soon = rows.filter { it.runsOutSoon }
        val low = rows.filter { !it.runsOutSoon && it.minLevel > 0.0 && it.stock <= it.minLevel }
        // Soonest-out first. A null daysLeft sorts before any number, and low rows keep their
        // input order after the soon rows.
        return (soon.sortedBy { it.daysLeft } + low).map { m ->
            val days: Figure<Int> = m.daysLeft?.let { Figure.Known(it) } ?: Figure.Unknown(NO_USE)
            MaterialRow(m.name, m.unit, m.stock, days)
        }
    }

    /** کالاهایی که قیمتِ معمولِ فروششان (با دست‌کم ۳ نمونه) زیرِ بهای تمام‌شده است. */
    fun belowCost(book: PriceAdvisor.Book, stock: List<FinishedStock>): List<BelowCost> =
        stock.mapNotNull { s ->
            val cost = if (s.qty > 0 && s.totalValue > 0L) {
                // Unit cost from total value, truncated: 1000 over 3 units gives 333. If qty is
                // positive but totalValue is 0, the code falls back to avgCost.
                s.totalValue / s.qty
            } else {
                // Items with no usable cost are skipped rather than given a cost of 0.
                if (s.avgCost <= 0L) return@mapNotNull null
                s.avgCost
            }
            val advice = book.advise(PriceAdvisor.key(s.name, s.size), cost)
            // Without a usual price there is nothing to compare, so the item is skipped.
            val usual = advice.usualPrice ?: return@mapNotNull null
            // At least 3 sales samples are required, so two low sales alone never flag an item.
            if (advice.samples >= 3 && advice.usualBelowCost) {
                BelowCost(s.name, s.size, usual, cost, advice.samples)
            } else {
                null
            }
        }.sortedByDescending { it.cost - it.usualPrice }

    /**
     * Maps the role string sent by a device to a display label; any role other than the three
     * listed gets the generic label.
     */
    private fun roleLabel(wire: String): String = when (wire) {
        "owner" -> "\u06af\u0648\u0634\u06cc\u0650 \u0635\u0627\u062d\u0628\u200c\u06a9\u0627\u0631"
        "wall" -> "\u062a\u0627\u0628\u0644\u0648\u06cc \u062f\u06cc\u0648\u0627\u0631"
        "worker" -> "\u06af\u0648\u0634\u06cc\u0650 \u06a9\u0627\u0631\u06af\u0631"
        else -> "\u062f\u0633\u062a\u06af\u0627\u0647"
    }

    /** زمانی که سفارش وارد مرحلهٔ فعلی شده؛ اگر ثبت نشده، زمانِ ساخت. */
    private fun since(o: Order): Long = if (o.stageChangedAt > 0L) o.stageChangedAt else o.createdAt

    /**
     * Shared helper for single-source areas: a null input gives Unknown(READING), otherwise f's
     * result wrapped as Known.
     */
    private inline fun <T : Any, R> T?.fig(f: (T) -> R): Figure<R> =
        if (this == null) Figure.Unknown(READING) else Figure.Known(f(this))

    data class AlertRow(
        val id: String,
        val urgent: Boolean,
        val warn: Boolean,
        val title: String,
        val detail: String,
        val route: String?,
    )

    data class Alerts(
        val top: List<AlertRow>,
        val total: Int,
        val urgent: Int,
        val warn: Int,
    )

    data class BelowCost(
        val name: String,
        val size: String,
        val usualPrice: Long,
        val cost: Long,
        val samples: Int,
    )

    data class Debt(
        val name: String,
        val phone: String,
        val amount: Long,
        val reason: String,
        val contactedToday: Boolean,
    )

    data class Device(
        val name: String,
        val role: String,
        val person: String,
        val online: Boolean,
        val lastSeen: Long?,
        val version: String,
        val outdated: Boolean,
    )

    data class Devices(
        val serving: Boolean?,
        val list: List<Device>,
    ) {
        // Derived from the list on each read, so it always matches the online flags.
        val online: Int get() = list.count { it.online }
    }

    /**
     * build fills this positionally, so reordering fields here means reordering build's
     * constructor call too.
     */
    data class Digest(
        val at: Long,
        val alerts: Figure<Alerts>,
        val requests: Figure<List<SyncRequest>>,
        val today: Figure<Today>,
        val ready: Figure<Ready>,
        val inside: Figure<List<Inside>>,
        val pipeline: Figure<Pipeline>,
        val atRisk: Figure<List<Risk>>,
        val tailors: Figure<List<Tailor>>,
        val money: Figure<Money>,
        val health: Figure<Health>,
        val sales: Figure<Sales>,
        val debts: Figure<List<Debt>>,
        val debtsTotal: Figure<Long>,
        val wages: Figure<Wages>,
        val materials: Figure<List<MaterialRow>>,
        val products: Figure<Products>,
        val belowCost: Figure<List<BelowCost>>,
        val devices: Figure<Devices>,
    )

    data class Health(
        val level: FinancialHealth.Level,
        val cover: Figure<Int>,
        val coverCapped: Boolean,
        val signals: List<FinancialHealth.Signal>,
    )

    /**
     * Every source defaults to null, so Inputs() as used by loading yields READING in every area.
     * outdated is only computed when appVersion and the device's version are both non-blank.
     */
    data class Inputs(
        val alerts: List<AlertRow>? = null,
        val requests: List<SyncRequest>? = null,
        val orders: List<Order>? = null,
        val inside: List<AttendanceRecord>? = null,
        val money: Money? = null,
        val health: FinancialHealth.Snapshot? = null,
        val sales30: Long? = null,
        val openWagesTotal: Long? = null,
        val openWagesCount: Int? = null,
        val oldestWageAt: Long? = null,
        val debts: DebtFollowUp.Plan? = null,
        val forecast: DeliveryForecast.Result? = null,
        val materials: List<Material>? = null,
        val products: ProductInsights.Summary? = null,
        val priceBook: PriceAdvisor.Book? = null,
        val finishedStock: List<FinishedStock>? = null,
        val devices: List<LanDevice>? = null,
        val hubServing: Boolean? = null,
        val appVersion: String = "",
    )

    data class Inside(
        val name: String,
        val since: Long,
        val hours: Int,
    ) {
        // Recomputed from hours, which build already truncated to whole hours.
        val long: Boolean get() = hours >= LONG_SHIFT_HOURS
    }

    data class Material(
        val name: String,
        val unit: String,
        val stock: Double,
        val minLevel: Double,
        val daysLeft: Int?,
        val runsOutSoon: Boolean,
    )

    data class MaterialRow(
        val name: String,
        val unit: String,
        val stock: Double,
        val days: Figure<Int>,
    )

    data class Money(
        val wallet: Long,
        val bank: Long,
        val profit: Long,
    )

    data class OrderRow(
        val id: String,
        val code: String,
        val title: String,
        val customer: String,
        val due: Long,
    )

    data class Pipeline(
        val counts: List<Int>,
        val stuck: Int,
    ) {
        /**
         * Sum of the stage counts, which covers every order passed in, including orders not in
         * OPEN.
         */
        val total: Int get() = counts.sum()
    }

    data class ProductRow(
        val name: String,
        val size: String,
        val qty: Int,
        val cover: Figure<Int>,
        val make: Int,
    )

    data class Products(
        val restock: List<ProductRow>,
        val dead: List<ProductRow>,
        val deadValue: Long,
    )

    data class Ready(
        val count: Int,
        val oldestDays: Int?,
    )

    data class Risk(
        val code: String,
        val customer: String,
        val readyAt: Long,
        val lateDays: Int,
    )

    data class Sales(
        val last30: Long,
        val changePct: Figure<Int>,
    )

    data class Tailor(
        val name: String,
        val inHand: Int,
        val perDay: Double,
        val days: Figure<Double>,
    )

    data class Today(
        val dueToday: List<OrderRow>,
        val late: List<OrderRow>,
        val createdToday: Int,
    )

    data class Wages(
        val total: Long,
        val count: Int,
        val oldestDays: Long?,
    ) {
        /**
         * A null oldestDays counts as 0, so unknown age is never old; 7 or more whole days is.
         */
        val old: Boolean get() = (oldestDays ?: 0L) >= WAGE_OLD_DAYS
    }
}
