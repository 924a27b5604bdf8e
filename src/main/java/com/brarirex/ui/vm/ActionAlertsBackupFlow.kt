/*
 * Exposes a (last backup, now) flow as an alert-list flow: collecting it collects the source
 * through ActionAlertsBackupCollector.
 */
package com.brarirex.ui.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsBackupFlow(private val source: Flow<Pair<Long, Long>>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        source.collect(ActionAlertsBackupCollector(collector))
    }
}
