/*
 * Renders the board state from BoardViewModel as one lazy list: a header with the tailor, piece
 * and late counts, an error line when the state carries one, an empty note, then one card per
 * tailor holding that tailor's rows. Each row goes through BoardLine, which turns the row's day
 * count into an overdue or a remaining-days suffix and draws late rows in the error colour. The
 * screen only reads state, and going back pops the navigation stack.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.fa
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.vm.BoardRow
import com.brarirex.ui.vm.BoardViewModel

/** The workshop board: every tailor with the jobs in hand, late ones marked. */
@Composable
fun OperatingBoardScreen(vm: BoardViewModel, navController: NavController) {
    val ui by vm.ui.collectAsState()
    AppScreen("تابلوی کارگاه", { navController.popBackStack() }) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Text(
                    "${fa(ui.tailors)} خیاط • ${fa(ui.pieces)} عدد در دست • ${fa(ui.lateCount)} دیر",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            ui.error?.let { e -> item { Text(e, color = MaterialTheme.colorScheme.error) } }
            // The empty note appears only when there is no error, so a failed load shows just the
            // error and not also a claim that nobody has work.
            if (ui.rows.isEmpty() && ui.error == null) item { Text("کاری در دستِ خیاط‌ها نیست") }
            // Rows are grouped by tailor in the order each tailor first appears. Because groupBy
            // merges equal names, each name occurs once and can serve as the item key.
            items(ui.rows.groupBy { it.tailor }.toList(), key = { it.first }) { (tailor, rows) ->
                AppCard {
                    Text(tailor, fontWeight = FontWeight.Bold)
                    rows.forEach { BoardLine(it) }
                }
            }
        }
    }
}

@Composable
private fun BoardLine(row: BoardRow) {
    val due = when {
        // A null dueIn gives no deadline text at all, even for a late row, which is still coloured
        // by its late flag.
        row.dueIn == null -> ""
        // Late rows show dueIn negated, so a dueIn of -3 reads as 3 days past the deadline.
        row.late -> " — ${fa(-row.dueIn)} روز از مهلت گذشته"
        else -> " — ${fa(row.dueIn)} روز تا مهلت"
    }
    Text(
        "${row.orderCode} ${row.design}: ${fa(row.qty)} عدد، ${fa(row.days)} روز در دست$due",
        color = if (row.late) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
    )
}
