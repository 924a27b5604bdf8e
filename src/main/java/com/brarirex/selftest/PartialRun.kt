package com.brarirex.selftest

/**
 * Plays one partial production run: sewing → review → accept.
 * The send gate and the deposit formula are passed in, so the run model itself
 * is checked independently of any particular formula.
 */
class PartialRun(
    val qty: Int,
    val fixedCost: Long,
    private val readyToSend: (checked: Int, sewn: Int, inReview: Int, stored: Int) -> Int,
    private val depositValue: (qty: Int, alreadyStored: Int, n: Int, matCost: Long, totalCost: Long, sewn: List<PfSewn>, alreadyValue: Long) -> Long,
) {
    private val sewn = mutableListOf<PfSewn>()
    private var clock = 0L
    var sewnCost = 0L
        private set
    var inReview = 0
        private set
    var status = "SEWING"
        private set
    var stored = 0
        private set
    var storedCost = 0L
        private set
    var stockQty = 0
        private set
    var stockValue = 0L
        private set
    var wip = fixedCost
        private set

    fun sew(n: Int, unitWage: Long) {
        // The clock only increases, so each entry gets a distinct doneAt in the order it was sewn.
        sewn += PfSewn(n, unitWage, clock++)
        // Int times Long is computed as Long, so 3 pieces at 150 add 450 without Int overflow.
        val c = n * unitWage
        sewnCost += c
        wip += c
    }

    fun reworkWage(amount: Long) {
        // Once the run is stored, or when the amount is not positive, the wage is ignored.
        if (status == "STORED" || amount <= 0) return
        sewnCost += amount
        wip += amount
    }

    /** @return false when not sewing or when the send gate allows no pieces. */
    fun send(): Boolean {
        if (status != "SEWING") return false
        val ready = readyToSend(qty, sewn.sumOf { it.qty }, inReview, stored)
        if (ready <= 0) return false
        inReview += ready
        status = "REVIEW"
        return true
    }

    /** @return how many pieces were accepted (0 when nothing could be accepted). */
    fun approve(): Int {
        if (status != "REVIEW") return 0
        // Acceptance is capped at what is still owed, e.g. qty 10, stored 8, in review 5 accepts
        // 2.
        val n = minOf(inReview, qty - stored)
        if (n <= 0) return 0
        val v = depositValue(qty, stored, n, fixedCost, sewnCost, sewn.toList(), storedCost)
        stockQty += n
        stockValue += v
        // Deposited value moves out of work in progress, which started at fixedCost.
        wip -= v
        stored += n
        storedCost += v
        inReview = 0
        status = if (stored >= qty) "STORED" else "SEWING"
        return n
    }

    fun reject() {
        inReview = 0
        status = "SEWING"
    }
}
