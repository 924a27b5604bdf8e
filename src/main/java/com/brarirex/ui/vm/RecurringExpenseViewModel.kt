/*
 * Lists the monthly fixed expenses and saves, toggles, deletes and books them, with each write
 * going through run into launchGuarded. post asks the repository to book an expense for the
 * current year-month. Its boolean result tells whether this call booked it or it was already
 * booked this month. Only the first case writes an audit entry.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deleteRecurring
import com.brarirex.data.repo.observeRecurringExpenses
import com.brarirex.data.repo.postRecurring
import com.brarirex.data.repo.saveRecurring
import com.brarirex.ui.format.afn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/** The monthly fixed expenses: kept, changed, removed, and booked once a month. */
class RecurringExpenseViewModel(private val repo: Repo) : ViewModel() {
    val items: StateFlow<List<RecurringExpense>> =
        repo.observeRecurringExpenses().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Saves [row] (a new one when its id is 0). */
    fun save(row: RecurringExpense) = run {
        // These checks run inside the launched block, so a blank title or a non-positive amount
        // fails there rather than before launching. The title is trimmed before saving; everything
        // else is kept as given.
        require(row.title.isNotBlank()) { "عنوان خالی است." }
        require(row.amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
        repo.saveRecurring(row.copy(title = row.title.trim()))
    }

    fun setEnabled(row: RecurringExpense, enabled: Boolean) = run { repo.saveRecurring(row.copy(enabled = enabled)) }

    fun delete(row: RecurringExpense) = run { repo.deleteRecurring(row) }

    /** Books [row] for this month out of its box. */
    fun post(row: RecurringExpense) = run {
        // The year-month comes from currentYm at the moment the block runs. A false result shows
        // the already-booked message instead.
        if (repo.postRecurring(row, currentYm())) {
            logAudit(repo, "هزینهٔ ثابت", "${row.title} — ${afn(row.amount)}")
            _message.value = "«${row.title}» برای این ماه ثبت شد."
        } else {
            _message.value = "«${row.title}» این ماه ثبت شده بود."
        }
    }

    /**
     * Only the message flow is handed to launchGuarded; this screen has no busy flag.
     */
    private fun run(block: suspend () -> Unit) = launchGuarded(_message, block = block)
}
