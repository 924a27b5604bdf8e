package com.brarirex.lan

import com.brarirex.ui.vm.BoardRow

/** The snapshot a client pulls from the hub. */
data class HubSnapshot(
    val role: HubRole,
    val worker: WorkerView? = null,
    val owner: OwnerView? = null,
    val board: List<BoardRow> = emptyList(),
) {
    fun toJson(): Map<String, Any?> = buildMap {
        put("role", role.wire)
        worker?.let { put("worker", it.toJson()) }
        owner?.let { put("owner", it.toJson()) }
        put("board", board.map { r ->
            mapOf("tailor" to r.tailor, "order" to r.orderCode, "design" to r.design,
                "qty" to r.qty, "days" to r.days, "dueIn" to r.dueIn)
        })
    }

    companion object {
        /** Parse a hub payload, keeping ONLY the fields its role exposes. */
        fun parse(o: Map<String, Any?>, expected: HubRole): HubSnapshot? {
            val role = HubRole.of(jStr(o, "role"))
            if (role != expected) return null
            val worker = if (expected == HubRole.WORKER) jObj(o, "worker")?.let(WorkerView::parse) else null
            val owner = if (expected == HubRole.OWNER) jObj(o, "owner")?.let(OwnerView::parse) else null
            val board = jObjects(o, "board").take(500).map { r ->
                BoardRow(
                    tailor = cap(jStr(r, "tailor").orEmpty(), 80),
                    orderCode = cap(jStr(r, "order").orEmpty(), 40),
                    design = cap(jStr(r, "design").orEmpty(), 80),
                    qty = jInt(r, "qty") ?: 0, days = jInt(r, "days") ?: 0, dueIn = jInt(r, "dueIn"),
                )
            }
            return HubSnapshot(role, worker, owner, board)
        }
    }
}
