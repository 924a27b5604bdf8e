/*
 * Converts each emitted list of EventStamp into an id-to-time map and passes the map to the
 * wrapped collector.
 */
package com.brarirex.data.repo

import com.brarirex.data.dao.EventStamp
import kotlinx.coroutines.flow.FlowCollector

class ObserveCustomerNotifiedCollector<T>(private val collector: FlowCollector<Map<String, Long>>) :
    FlowCollector<List<EventStamp>> {
    /**
     * When an id repeats in the list, the later stamp's time wins.
     */
    override suspend fun emit(value: List<EventStamp>) = collector.emit(value.associate { it.id to it.at })
}
