/*
 * A flow of party lists whose collection sends each upstream emission through
 * SuppliersFlowCollector, so collectors only see suppliers.
 */
package com.brarirex.data.repo

import com.brarirex.data.entities.Party

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuppliersFlow(private val upstream: Flow<List<Party>>): Flow<List<Party>> {
    override suspend fun collect(collector: FlowCollector<List<Party>>) = upstream.collect(SuppliersFlowCollector<List<Party>>(collector))
}
