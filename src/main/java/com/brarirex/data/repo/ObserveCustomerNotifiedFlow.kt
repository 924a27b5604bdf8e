/*
 * Wraps a flow of EventStamp lists so that collectors receive id-to-time maps, with each upstream
 * emission converted through ObserveCustomerNotifiedCollector.
 */
package com.brarirex.data.repo

import com.brarirex.data.dao.EventStamp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCustomerNotifiedFlow(private val upstream: Flow<List<EventStamp>>) : Flow<Map<String, Long>> {
    /**
     * Each collect call starts a fresh collection of the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) =
        upstream.collect(com.brarirex.data.repo.ObserveCustomerNotifiedCollector<Any?>(collector))
}
