/*
 * Exposes a debt follow-up plan, an error message and a trimmed-name-to-customer-id map to the UI
 * as state flows, all built from the repository. record writes one follow-up outcome in the
 * background and reports any failure through the message flow, which stays set until clearMessage.
 * When two customers share a trimmed name, the id map keeps the last one's id.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.recordDebtFollowUp
import com.brarirex.util.nowMillis
import com.brarirex.util.withTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DebtFollowUpViewModel(private val repo: Repo) : ViewModel() {

    /**
     * Collectors see an empty plan until the repository flow emits, and the upstream stays active
     * for five seconds after the last collector leaves.
     */
    val plan = debtPlanFlow(repo).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000),
        DebtFollowUp.Plan(emptyList(), emptyList()),
    )

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    fun clearMessage() { _message.value = null }

    fun record(row: DebtFollowUp.Row, outcome: DebtFollowUp.Outcome, days: Int = 0): Job =
        viewModelScope.launch {
            // اگر این نتیجه وعدهٔ ثبت‌شدهٔ بدهکار را از بین می‌برد، چیزی ثبت نمی‌شود.
            if (DebtFollowUp.wouldDiscardPromise(outcome, row.debtor.lastContact)) return@launch
            // تاریخ وعده: امروز به‌علاوهٔ روزها، در ساعت صفر؛ برای نتیجه‌های دیگر صفر.
            val nowMs = nowMillis()
            // Negative days are raised to zero, so days = -2 dates the promise today, while days =
            // 3 adds 259,200,000 ms first.
            val wanted = if (outcome == DebtFollowUp.Outcome.PROMISED) withTime(nowMs + days.coerceAtLeast(0) * 86_400_000L, 0, 0) else 0L
            try {
                // The debtor's current amount is stored with the outcome as the amount owed at
                // that time.
                repo.recordDebtFollowUp(row.debtor.name, outcome, until = wanted, owedThen = row.debtor.amount)
            } catch (e: Throwable) {
                // خطا به کاربر نشان داده می‌شود.
                _message.value = e.message ?: "ثبت نشد"
            }
        }

    // نامِ بدون فاصلهٔ اضافه → شناسهٔ مشتری.
    val customerIds: StateFlow<Map<String, Long>> = repo.observeCustomers()
        .map { rows -> rows.associate { it.name.trim() to it.id } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())
}
