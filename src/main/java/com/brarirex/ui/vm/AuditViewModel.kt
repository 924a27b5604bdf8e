package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.AuditLog
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.audit
import com.brarirex.data.repo.observeAudit
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** Writes one line of the audit log under the logged-in account's role. */
internal suspend fun logAudit(repo: Repo, action: String, detail: String) {
    val manager = CurrentAccess.value.isManager
    repo.audit(if (manager) UserRole.MANAGER.personLabel else "کاربر", if (manager) UserRole.MANAGER.name else "USER", action, detail)
}

/** The audit log, newest first. */
class AuditViewModel(repo: Repo) : ViewModel() {
    val logs: StateFlow<List<AuditLog>> = repo.observeAudit().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
