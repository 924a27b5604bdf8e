package com.brarirex.data.repo

import com.brarirex.data.DebtFollowUp
import com.brarirex.data.entities.DomainEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Aggregate id → decoded follow-up contact. Events that don't decode are
 *  skipped; a later event for the same id replaces an earlier one. */
fun observeDebtFollowUps(events: Flow<List<DomainEvent>>): Flow<Map<String, DebtFollowUp.Contact>> =
    events
        .map { events ->
            events
                .mapNotNull { e -> DebtFollowUp.decode(e.payload, e.at)?.let { e.aggregateId to it } }
                .toMap()
        }
