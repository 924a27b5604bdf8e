/*
 * Renders a lazy list section title that includes the current number of pending sync requests.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.data.entities.SyncRequest
import com.brarirex.ui.format.fa

internal class PendingRequestsTitleItem(
    private val pending: State<List<SyncRequest>>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The count is formatted with fa, and reading pending.value here recomposes the title
        // whenever the pending list state changes.
        SectionTitleRow("درخواست‌های منتظر (${pending.value.size.fa()})")
    }
}
