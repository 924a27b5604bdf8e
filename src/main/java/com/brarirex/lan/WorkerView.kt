/*
 * Bundles one worker's state for transfer between devices; toJson nests each line's own toJson,
 * and parse reads them back through WorkLine.parse and RequestLine.parse.
 */
package com.brarirex.lan

/** One worker's lines in hand, done total, requests and inside-since time. */
data class WorkerView(
    val person: String,
    val inHand: List<WorkLine>,
    val doneTotal: Int,
    val requests: List<RequestLine>,
    val insideSince: Long?,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "person" to person,
        "inHand" to inHand.map { it.toJson() },
        "doneTotal" to doneTotal,
        "requests" to requests.map { it.toJson() },
        "insideSince" to insideSince,
    )

    companion object {
        // Only the first 500 in-hand and 200 request objects are parsed, entries that parse to
        // null are dropped, and insideSince stays null when jLong finds nothing.
        fun parse(o: Map<String, Any?>) = WorkerView(
            person     = (o.jStr("person") ?: "").cap(80),
            inHand     = o.jObjects("inHand").take(500).mapNotNull(WorkLine::parse),
            doneTotal  = o.jInt("doneTotal") ?: 0,
            requests   = o.jObjects("requests").take(200).mapNotNull(RequestLine::parse),
            insideSince = o.jLong("insideSince"),
        )
    }
}
