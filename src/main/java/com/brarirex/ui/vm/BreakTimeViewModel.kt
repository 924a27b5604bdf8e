/*
 * Exposes the stored break times and pairs each save, toggle or delete with the matching change to
 * a break's reminder through the Reminders passed in by the caller. Every write runs in
 * viewModelScope, and a LicenceRefused becomes the message.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.BreakTime
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deleteBreak
import com.brarirex.data.repo.observeBreakTimes
import com.brarirex.data.repo.saveBreak
import com.brarirex.licence.LicenceRefused
import com.brarirex.platform.Reminders
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The daily break times; each change re-arms or cancels its reminder. */
class BreakTimeViewModel(private val repo: Repo) : ViewModel() {
    val breaks: StateFlow<List<BreakTime>> = repo.observeBreakTimes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /** Saves [existing] with a new title and time, or a new break when it is null. */
    fun save(reminders: Reminders, existing: BreakTime?, title: String, hour: Int, minute: Int) = run {
        // The title is trimmed. An edited row keeps its id and enabled flag through copy, and a
        // new row takes BreakTime's defaults.
        val row = existing?.copy(title = title.trim(), hour = hour, minute = minute) ?: BreakTime(title = title.trim(), hour = hour, minute = minute)
        val id = repo.saveBreak(row)
        // Uses the id that saveBreak returns, so a new break's reminder is keyed on its stored id.
        // A disabled existing break is saved, but its reminder is left as it was.
        if (row.enabled) reminders.scheduleBreak(id, hour, minute)
    }

    fun setEnabled(reminders: Reminders, b: BreakTime, enabled: Boolean) = run {
        repo.saveBreak(b.copy(enabled = enabled))
        // The reminder follows the new flag at the row's saved hour and minute.
        if (enabled) reminders.scheduleBreak(b.id, b.hour, b.minute) else reminders.cancelBreak(b.id)
    }

    fun delete(reminders: Reminders, b: BreakTime) = run {
        repo.deleteBreak(b)
        // The reminder is cancelled only after the delete returns. If the delete throws, the
        // reminder stays armed.
        reminders.cancelBreak(b.id)
    }

    /**
     * Only LicenceRefused is caught and shown. Any other exception escapes the launched coroutine.
     */
    private fun run(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: LicenceRefused) {
                _message.value = e.message
            }
        }
    }
}
