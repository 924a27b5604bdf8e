/*
 * Exposes the issued documents as observeDocuments emits them. The list starts empty and is
 * collected eagerly for the view model's whole lifetime, whether or not a screen is watching.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Document
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeDocuments
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The issued documents (vouchers and receipts), newest first. */
class DocumentsViewModel(repo: Repo) : ViewModel() {
    val documents: StateFlow<List<Document>> = repo.observeDocuments().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
