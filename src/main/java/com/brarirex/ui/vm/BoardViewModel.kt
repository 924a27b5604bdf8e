package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import com.brarirex.lan.HubViews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The workshop board on this device: each tailor's sewing jobs in hand, rebuilt when jobs or orders change and at each tick of [now]. */
class BoardViewModel(repo: Repo, now: Flow<Long> = clockTicks()) : ViewModel() {
    val ui: StateFlow<BoardUi> =
        combine(repo.db.sewingAssignmentDao().observeInProgress(), repo.observeAllOrders(), now) { _, _, t -> t }
            .map { t -> BoardUi(rows = HubViews.board(repo.db, t), updatedAt = t) }
            .catch { emit(BoardUi(error = it.message ?: "تابلو خوانده نشد")) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BoardUi())
}
