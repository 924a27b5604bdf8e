package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.repo.Accounts
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.JournalViewModel

/** The double-entry journal: each entry's memo and date, and its lines by account. */
@Composable
fun JournalScreen(vm: JournalViewModel, navigateBack: () -> Unit) {
    val rows by vm.rows.collectAsState()
    AppScreen(title = "دفتر روزنامه", onBack = navigateBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (rows.isEmpty()) item { Text("هنوز سندی ثبت نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            items(rows, key = { it.entry.id }) { row ->
                AppCard {
                    Text(row.entry.memo, style = MaterialTheme.typography.titleSmall)
                    Text(PersianDate.shortWithTime(row.entry.at), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    row.lines.forEach { line ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(Accounts.label(line.account), style = MaterialTheme.typography.bodySmall)
                            Text(
                                if (line.debit > 0) "بدهکار ${afn(line.debit)}" else "بستانکار ${afn(line.credit)}",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
