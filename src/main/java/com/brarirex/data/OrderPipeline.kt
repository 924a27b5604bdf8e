package com.brarirex.data

/**
 * Maps an order's status to its place on the production line.
 * The statuses are English identifiers; [Stage.label] is Dari.
 */
object OrderPipeline {
    data class Stage(
        val key: String,
        /** Dari label the shop sees. */
        val label: String,
    )

    enum class State { DONE, CURRENT, UPCOMING }

    data class Step(val stage: Stage, val state: State)

    val STAGES = listOf(
        Stage("INTAKE", "ثبت"),
        Stage("CUT", "برش"),
        Stage("SEW", "دوخت"),
        Stage("REVIEW", "نظارت"),
        Stage("DELIVER", "تحویل"),
    )

    /**
     * 0-based stage of a status, or -1 for an unknown status.
     * CUTTING and CUT_DONE both map to the cut stage.
     */
    fun indexOf(status: String): Int = when (status) {
        "NEW" -> 0
        "IN_STOCK" -> 0
        "CUTTING", "CUT_DONE" -> 1
        "SEWING" -> 2
        "REVIEW" -> 3
        "STORED" -> 4
        "SENT" -> 4
        "SALES" -> 4
        else -> -1
    }

    /** Whether the order is finished (SENT or SALES). */
    fun isComplete(status: String): Boolean = status == "SENT" || status == "SALES"

    /** The stage's state for each marker, given where the order stands.
     *  Unknown statuses show everything upcoming; complete shows all DONE. */
    fun steps(status: String): List<Step> {
        val i = indexOf(status)
        val complete = isComplete(status)
        return STAGES.mapIndexed { n, stage ->
            val state = when {
                // Checked first, so an unknown status never marks any stage DONE.
                i < 0 -> State.UPCOMING
                n < i -> State.DONE
                // A complete order sits on the last stage, so this makes every marker DONE.
                n == i -> if (complete) State.DONE else State.CURRENT
                else -> State.UPCOMING
            }
            Step(stage, state)
        }
    }

    /** Currently-at-stage count per phase. Complete orders don't count anywhere. */
    fun counts(statuses: List<String>): List<Int> {
        val out = IntArray(STAGES.size)
        for (s in statuses) {
            // SENT and SALES also map to stage 4, so the last slot counts only STORED orders.
            if (isComplete(s)) continue
            // Unknown statuses are skipped rather than counted. For example, NEW, CUT_DONE, SENT
            // and X give [1, 1, 0, 0, 0].
            val i = indexOf(s).takeIf { it >= 0 } ?: continue
            out[i]++
        }
        return out.toList()
    }
}
