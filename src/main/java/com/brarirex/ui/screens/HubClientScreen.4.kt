package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import com.brarirex.data.entities.syncRequestLabel
import com.brarirex.lan.HubClientState
import com.brarirex.ui.vm.HubClientViewModel

// Worker section of the hub client list: the work in hand, a note card and the worker's own requests.
private fun workerItems(scope: LazyListScope, vm: HubClientViewModel, ui: HubClientState) {
    val w = ui.snapshot?.worker
    scope.item { Glass { /* در دسترسِ درون‌شبکه */ Line(com.brarirex.core.Fa.persian("در دسترسِ درون‌شبکه"), "VPN نمی‌خواهد", true) } }
    scope.item { Hint("کار"); }
    // A null snapshot means nothing has arrived yet, which is told apart from an empty work list.
    if (w == null || w.inHand.isEmpty()) scope.item { Hint(if (w == null) "هنوز چیزی از کامپیوتر نرسیده." else "کاری زیرِ دستِ شما نیست.") }
    // The "w" and "r" prefixes keep keys unique between the two lists, since a work item and a
    // request can share an id.
    scope.items(w?.inHand ?: emptyList(), key = { "w" + it.id }) { x ->
        val onDone = remember(vm, x) { { id: Int -> vm.worker(id, "done") } }
        WorkCard(x, onDone)
    }
    scope.item {
        val onSend = remember(vm) { vm::sendNote }
        NoteCard(onSend)
    }
    // درخواست‌های من از کامپیوتر
    if (!w?.requests.isNullOrEmpty()) {
        scope.item { Hint("درخواست‌های من از کامپیوتر") }
        // The check above ensures w is non-null here.
        scope.items(w!!.requests, key = { "r" + it.id }) { r ->
            val note = r.note.takeIf { it.isNotBlank() }
            // A blank note is dropped so no trailing dash shows.
            Line(syncRequestLabel(r.type) + " — " + r.summary, statusFa(r.status) + (if (note == null) "" else " — " + note))
        }
    }
}
