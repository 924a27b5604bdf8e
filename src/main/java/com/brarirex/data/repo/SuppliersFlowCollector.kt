/*
 * Wraps a collector so each emitted party list reaches it with only parties typed SUPPLIER kept.
 */
package com.brarirex.data.repo

import com.brarirex.data.entities.Party

import kotlinx.coroutines.flow.FlowCollector

class SuppliersFlowCollector<T>(private val downstream: FlowCollector<List<Party>>): FlowCollector<List<Party>> {
    override suspend fun emit(value: List<Party>) = downstream.emit(value.filter { it.type == "SUPPLIER" })
}
