package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.brarirex.lan.HubClientState
import com.brarirex.ui.components.Pill
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.HubClientViewModel

// ────────── Owner: counters / pending / overdue / due today ──────────

private fun LazyListScope.ownerItems(vm: HubClientViewModel, ui: HubClientState) {
    // Until a snapshot arrives, only the waiting hint is shown and the rest is skipped.
    val owner = ui.snapshot?.owner ?: run {
        item { Hint("در حال دریافت اطلاعات از صاحب هاب…") }
        return
    }

    item {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Pill("سفارشِ باز: ${fa(owner.openCount)}")
            Pill("آمادهٔ تحویل: ${fa(owner.readyCount)}")
            Pill("داخل: ${fa(owner.insideNow.size)}")
        }
    }

    // Pending requests
    item { Title("درخواست‌های منتظر (${fa(owner.pending.size)})") }
    if (owner.pending.isEmpty()) item { Hint("هیچ درخواستی منتظر نیست.") }
    // Keys get a per-section prefix ("p", "o", "d", "debt") because keys must be unique across the
    // whole lazy list, and the same id or code may appear in several sections.
    items(owner.pending, key = { "p${it.id}" }) { r -> PendingCard(r, vm) }

    // Overdue is left out entirely when empty, while pending and due-today keep their title plus a
    // hint.
    if (owner.overdue.isNotEmpty()) {
        item { Title("دیرکرده (${fa(owner.overdue.size)})") }
        items(owner.overdue, key = { "o${it.code}" }) { o ->
            Line(title = "${o.code} — ${o.customer}", sub = "${o.stage} • موعد ${PersianDate.short(o.dueDate)}",
                true)
        }
    }

    item { Title("موعدِ امروز (${fa(owner.dueToday.size)})") }
    if (owner.dueToday.isEmpty()) item { Hint("امروز موردی به سررسید نرسیده.") }
    items(owner.dueToday, key = { "d${it.code}" }) { d ->
        Line(title = "${d.code} — ${d.customer}", sub = d.stage)
    }

    // Debts
    if (owner.debtToday.isNotEmpty()) {
        item { Title("یواشکی برده‌ها") }
        // This key uses only the customer, so each customer may appear once in debtToday; a
        // repeated key throws at layout time.
        items(owner.debtToday, key = { "debt" + it.customer }) { d -> DebtCard(d, vm) }
    }

    // People currently inside
    if (owner.insideNow.isNotEmpty()) {
        item { Hint("داخل: " + owner.insideNow.joinToString("، ")) }
    }
}
