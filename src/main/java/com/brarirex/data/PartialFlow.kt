package com.brarirex.data

import kotlin.math.min

/**
 * Pure arithmetic for orders whose garments are sewn, reviewed, stored
 * and sent in parts.
 */
object PartialFlow {

    /** A sewn batch: quantity, wage per garment, and when it was finished. */
    data class Sewn(val qty: Int, val unitWage: Long, val doneAt: Long)

    /**
     * Garments that can still move on: the smaller of sewn and ordered,
     * less those in review or stored, never below zero.
     */
    fun readyToSend(qty: Int, sewn: Int, inReview: Int, stored: Int): Int =
        min(sewn - (inReview + stored), qty - (inReview + stored))
            .coerceAtLeast(0)

    /**
     * What is still pending per batch once [alreadyGone] garments are
     * taken from the batches in list order.
     */
    fun pendingPerBatch(qtys: List<Int>, alreadyGone: Int): List<Int> {
        /**
         * A negative count is treated as zero. For example, batches [3, 5] with 4 gone give [0,
         * 4].
         */
        var gone = alreadyGone.coerceAtLeast(0)
        return qtys.map { qty ->
            val cover = min(gone, qty.coerceAtLeast(0))
            gone -= cover
            (qty - cover).coerceAtLeast(0)
        }
    }

    /**
     * Wage of the first [n] garments, taking batches in order of
     * [Sewn.doneAt], each at its own unit wage.
     */
    fun wageOfFirst(batches: List<Sewn>, n: Int): Long {
        var left = n
        var sum = 0L
        // An n beyond the sewn total sums only what exists. For example, 2 at 100 then 3 at 150
        // with n 3 gives 350.
        for (b in batches.sortedBy { it.doneAt }) {
            if (left <= 0) break
            val take = min(left, b.qty)
            sum += take * b.unitWage
            left -= take
        }
        return sum
    }

    /**
     * Value added when [batch] garments join [stored]: the full cost once
     * the order is complete, otherwise the matching share of [fixedCost]
     * plus the wages of those garments, less [storedCost]. Never negative.
     */
    fun depositValue(
        qty: Int, stored: Int, batch: Int,
        fixedCost: Long, sewnCost: Long, batches: List<Sewn>, storedCost: Long,
    ): Long {
        if (qty <= 0 || batch <= 0) return 0
        // Clamped to qty, so depositing beyond the order costs the same as completing it.
        val after = (stored + batch).coerceIn(0, qty)
        val costAfter = if (after >= qty) {
            fixedCost + sewnCost
        } else {
            // Integer division rounds down. For example, a fixed cost of 1000 with 1 of 3 stored
            // gives 333.
            fixedCost * after / qty + wageOfFirst(batches, after)
        }
        return (costAfter - storedCost).coerceAtLeast(0)
    }
}
