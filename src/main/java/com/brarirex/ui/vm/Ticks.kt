package com.brarirex.ui.vm

import com.brarirex.util.nowMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** One hour in milliseconds. */
const val HOUR_MS = 3_600_000L

/** One minute in milliseconds; the default period of the time trigger. */
const val MINUTE_MS = 60_000L

/**
 * A wall-clock trigger that emits the current time right away and then at each [periodMs]
 * boundary, so combining it with a flow re-evaluates time-based state without the user
 * touching the screen. [clock] supplies the current time.
 */
fun clockTicks(periodMs: Long = MINUTE_MS, clock: () -> Long = { nowMillis() }): Flow<Long> = flow {
    // Runs until the collector cancels, and each collector gets its own loop.
    while (true) {
        val now = clock()
        emit(now)
        // Sleeping until the next boundary rather than a fixed period keeps ticks aligned, even
        // after time spent in emit.
        delay(nextTickDelay(now, periodMs))
    }
}

/** Delay from [now] until the next [periodMs] boundary; a full period when exactly on one. */
fun nextTickDelay(now: Long, periodMs: Long): Long {
    // Example: now 125_000, period 60_000: mod gives 5_000, so the delay is 55_000. On a boundary,
    // mod is 0 and the delay is the full period.
    val remainder = periodMs - mod(now, periodMs)
    return if (remainder <= 0L) periodMs else remainder
}

/** Truncates each tick to its hour boundary and drops repeats, so it fires once per hour. */
fun Flow<Long>.hourly(): Flow<Long> = map { it - mod(it, HOUR_MS) }.distinctUntilChanged()

/** Re-emits the latest value of this flow whenever [ticks] fires. */
fun <T> Flow<T>.reemitOn(ticks: Flow<Long>): Flow<T> = combine(this, ticks) { value, _ -> value }

/** Pairs each upstream value with the latest tick's timestamp. */
fun <T> Flow<T>.at(ticks: Flow<Long>): Flow<Pair<T, Long>> = combine(this, ticks) { x, t -> x to t }

/** Floor modulo: non-negative for a positive [m], also when [a] is negative. */
private fun mod(a: Long, m: Long): Long = ((a % m) + m) % m
