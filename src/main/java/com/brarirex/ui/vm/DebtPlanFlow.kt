package com.brarirex.ui.vm

import com.brarirex.data.DebtFollowUp
import com.brarirex.data.Installments
import com.brarirex.data.repo.Repo
import com.brarirex.util.withTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Today's debt follow-up plan, kept current: every customer's balance with their phone, their
 * last recorded call and whether an installment is overdue, planned at each tick of [now].
 */
fun debtPlanFlow(repo: Repo, now: Flow<Long> = clockTicks()): Flow<DebtFollowUp.Plan> = combine(
    repo.observeCustomerAccounts(),
    repo.observeCustomers(),
    repo.observeDebtFollowUps(),
    combine(repo.db.customerInstallmentDao().observeAll(), repo.observePaidByCustomer(), ::Pair),
    now,
) { accounts, customers, contacts, (installments, paid), t ->
    val phones = customers.associate { it.name.trim() to it.phone.orEmpty() }
    val schedules = installments.groupBy { it.customerName.trim() }
    val debtors = accounts.map { (name, account) ->
        DebtFollowUp.Debtor(
            name, phones[name].orEmpty(), account.owed, contacts[name], account.firstBillAt,
            installmentLate = Installments.allocate(schedules[name].orEmpty(), paid[name] ?: 0L).any { it.overdue(t) },
        )
    }
    DebtFollowUp.plan(debtors, t, withTime(t, 0, 0))
}
