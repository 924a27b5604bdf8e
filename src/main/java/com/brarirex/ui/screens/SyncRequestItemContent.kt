/*
 * Renders one sync request from a shared item list as a full-width outlined card. The card body
 * comes from WorkshopLinkRequestCardBody, which gets the access value, the view model and the busy
 * state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.SyncRequest
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.WorkshopLinkViewModel

class SyncRequestItemContent(
    private val items: List<Any?>,
    private val access: Access,
    private val vm: WorkshopLinkViewModel,
    private val busy: State<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Assumes the entry at index is a SyncRequest; any other type, a null entry or an index
        // out of range throws here.
        val req = items[index] as SyncRequest
        // Zero elevation together with a one-dp outlineVariant border draws the card flat with an
        // outline instead of a shadow.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            WorkshopLinkRequestCardBody(request = req, access = access, model = vm, busyState = busy)
        }
    }
}
