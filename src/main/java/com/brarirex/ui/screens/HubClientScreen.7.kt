package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.lan.DebtLine
import com.brarirex.lan.HubClientState
import com.brarirex.ui.components.GlassCard
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.HubClientViewModel
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

@Composable
private fun DebtCard(line: DebtLine, model: HubClientViewModel) {
    Glass {
        Text("${line.customer} — ${afn(line.amount)}", fontWeight = FontWeight.SemiBold)
        Text(
            line.reason + if (line.contactedToday) " • امروز پیگیری شد" else "",
            style = MaterialTheme.typography.labelSmall,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            // Only the promise outcome passes a day count, fixed here at three.
            OutlinedButton(onClick = { model.followUp(line, "PROMISED", promiseDays = 3) }) {
                Text("قول پرداخت", maxLines = 1)
            }
            OutlinedButton(onClick = { model.followUp(line, "NO_ANSWER") }) {
                Text("پاسخ نداد", maxLines = 1)
            }
            OutlinedButton(onClick = { model.followUp(line, "TALKED") }) {
                Text("زنگ زدم", maxLines = 1)
            }
        }
    }
}

private fun boardItems(scope: LazyListScope, ui: HubClientState) {
    // A null snapshot renders as an empty board, showing a zero count and the hint.
    val rows = ui.snapshot?.board ?: emptyList()
    scope.item { Title("در حالِ دوخت (${fa(rows.size)})") }
    if (rows.isEmpty()) scope.item { Hint("چیزی در حال دوخت نیست") }
    // Lazy list keys must be unique across the whole list, so two board rows with the same order
    // code and tailor would clash; the "b" prefix keeps these keys apart from other sections added
    // to the same scope.
    scope.items(rows, key = { "b" + it.orderCode + it.tailor }) { row ->
        // Positive dueIn counts days left until the due date, negative counts days overdue.
        val due = row.dueIn?.let {
            // Overdue days are negated so they display as a positive count; zero falls into the
            // days-left branch, and a null dueIn adds no suffix.
            if (it < 0) " • ${fa(-it)} روز دیر" else " • ${fa(it)} روز تا موعد"
        } ?: ""
        Line(
            "${row.orderCode} — ${row.design} — ${fa(row.qty)} عدد",
            "${row.tailor} • ${fa(row.days)} روز" + due,
            row.late,
        )
    }
}

@Composable
private fun Glass(content: @Composable ColumnScope.() -> Unit) {
    GlassCard(Modifier.fillMaxWidth(), content = content)
}

@Composable
private fun Title(text: String) {
    Text(text, fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun Hint(text: String) {
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
}
