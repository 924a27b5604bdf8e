package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

// Sorted urgent first. SharingStarted with a 5s timeout so the upstream
// stops (and the clock ticker stops) when no collector is active.
class ActionCenterViewModel(
    repo: Repo,
    access: () -> Access = { CurrentAccess.value },
    now: Flow<Long> = clockTicks(),
) : ViewModel() {
    // Holds 0 until setLastBackup is first called.
    private val lastBackup = MutableStateFlow(0L)
    // Before the first upstream emission, collectors get an empty ActionCenterUi, which reports
    // allClear.
    val ui: StateFlow<ActionCenterUi> =
        ActionAlerts(repo, access, lastBackup, now).ui
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ActionCenterUi())

    // Feeds the time of the last backup into the alert sources.
    fun setLastBackup(millis: Long) { lastBackup.value = millis }
}
