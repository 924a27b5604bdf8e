/*
 * Joins journal entries with their debit and credit lines into rows for the screen. The rows are
 * recomputed whenever either stream emits, and the list stays empty until both streams have
 * emitted.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.JournalEntry
import com.brarirex.data.entities.JournalLine
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeJournal
import com.brarirex.data.repo.observeJournalLines
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** One journal entry with its debit and credit lines. */
data class JournalRow(val entry: JournalEntry, val lines: List<JournalLine>)

/** The double-entry journal, newest entry first. */
class JournalViewModel(repo: Repo) : ViewModel() {
    val rows: StateFlow<List<JournalRow>> = combine(repo.observeJournal(), repo.observeJournalLines()) { entries, lines ->
        val byEntry = lines.groupBy { it.entryId }
        // Lines are grouped by entryId once, so each entry finds its own lines in one lookup. An
        // entry with no lines gets an empty list, and lines whose entry is not listed are dropped.
        entries.map { JournalRow(it, byEntry[it.id].orEmpty()) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
