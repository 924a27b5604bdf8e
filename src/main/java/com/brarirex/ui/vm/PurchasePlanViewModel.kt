package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** What to buy: the materials running out at the recent pace, then those at or under their minimum. */
class PurchasePlanViewModel(repo: Repo, now: Flow<Long> = clockTicks()) : ViewModel() {
    val rows: StateFlow<List<ReorderRow>> = reorderRowsFlow(repo, now)
        .map { all -> all.filter { it.runsOutSoon } + all.filter { !it.runsOutSoon && it.minLevel > 0.0 && it.stock <= it.minLevel } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
