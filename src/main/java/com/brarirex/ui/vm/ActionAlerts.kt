package com.brarirex.ui.vm

import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * Everything waiting on the workshop, from each data rule, as one list sorted urgent first.
 * [access] is read again whenever a source that depends on it emits; [backupAt] is the time of
 * the last backup (0 for none); [now] drives the time-based sources.
 */
class ActionAlerts(
    repo: Repo,
    val access: () -> Access,
    backupAt: Flow<Long>,
    now: Flow<Long>,
) {
    private val db = repo.db

    private val work: Flow<List<Alert>> = combine(
        combine(repo.observeAllOrders().at(now), repo.observeCustomerNotified(), DeliveryAlerts()::invoke),
        combine(repo.observeStaff().at(now), db.salaryDao().observeAll(), PayrollAlerts()::invoke),
        ActionAlertsStuckOrdersFlow(homeSummaryFlow(repo)),
        ActionAlertsBackupFlow(backupAt.at(now)),
        ActionAlertsRecurringExpenseFlow(db.recurringExpenseDao().observeAll()),
        ::actionAlertsUiCombine,
    )

    private val insights: Flow<List<Alert>> = combine(
        ActionAlertsFinancialHealthFlow(healthFlow(repo, now)),
        ActionAlertsProductInsightsFlow(productInsightsFlow(repo, now)),
        ActionAlertsDeliveryRiskFlow(forecastFlow(repo, now)),
        ActionAlertsPendingRequestsFlow(db.syncRequestDao().observePendingCount(), this),
        ::mergeAlerts,
    )

    private val reorder: Flow<List<Alert>> = flow { reorderRowsFlow(repo, now).collect(ActionAlertsReorderCollector(this)) }

    val ui: Flow<ActionCenterUi> = combine(
        work,
        insights,
        ActionAlertsDebtFollowUpFlow(debtPlanFlow(repo, now)),
        reorder,
        combine(db.ledgerDao().observeBalances().at(now), db.ledgerDao().observeEntries(), ::staleAlerts),
        ::actionAlertsUiSort,
    )
}
