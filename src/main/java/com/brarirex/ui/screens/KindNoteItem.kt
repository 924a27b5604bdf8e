/*
 * Shows a small, muted text note in a lazy list that names the current kind.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.ui.vm.WorkshopLinkUi

internal class KindNoteItem(
    private val ui: State<WorkshopLinkUi>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The kind's noun is placed inside a fixed Persian sentence, and reading ui.value here
        // makes the note recompose when the kind changes.
        Text(
            text = "«دستگاهِ اصلی» کردنِ این " + ui.value.kind.noun + " با مدیر است.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
