package com.brarirex.data

/**
 * The Dari message telling a customer where an order stands, signed
 * with the workshop name when one is given.
 */
object OrderMessage {
    fun forCustomer(workshop: String, designTitle: String, status: String): String {
        val design = designTitle.trim().ifBlank { "سفارشِ شما" }
        val line = when {
            // SENT and SALES share stage 4 with STORED, so completion must be checked before the
            // STORED case.
            OrderPipeline.isComplete(status) ->
                "«$design» تحویل شد. از اعتمادتان سپاسگزاریم."
            status == "STORED" ->
                "«$design» آماده شد؛ لطفاً برای تحویل تشریف بیاورید."
            // Unknown statuses (-1) read as registered and queued, like stage-zero ones.
            OrderPipeline.indexOf(status) <= 0 ->
                "«$design» ثبت شد و در نوبتِ کار است."
            else ->
                "«$design» در مرحله\u0654 ${OrderPipeline.STAGES[OrderPipeline.indexOf(status)].label} است."
        }
        // A blank workshop name adds no signature line.
        val shop = workshop.trim().takeIf { it.isNotEmpty() }
        return "سلام، $line" + (shop?.let { "\n— $it" } ?: "")
    }
}
