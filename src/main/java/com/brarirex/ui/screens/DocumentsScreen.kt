/*
 * Lists the issued documents from the view model. Each card shows the document's number and label,
 * party, amount, time and an optional note. The caller supplies the top bar, and system back is
 * routed to navigateBack.
 */
package com.brarirex.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.DocumentsViewModel

/** The Dari name of a document [type]. */
private fun documentLabel(type: String): String = when (type) {
    "RECEIPT" -> "رسید دریافت"
    "PAYMENT" -> "رسید پرداخت"
    "SALARY" -> "پرداخت حقوق"
    "WAGES" -> "تسویهٔ کارمزد"
    else -> type
}

/** Every issued document, newest first: its number, kind, party, amount and date. */
@Composable
fun DocumentsScreen(vm: DocumentsViewModel, navigateBack: () -> Unit, topBar: @Composable () -> Unit) {
    val documents by vm.documents.collectAsState()
    // BackHandler intercepts system back while this screen is in composition and passes it to
    // navigateBack.
    BackHandler(onBack = navigateBack)
    Scaffold(topBar = topBar) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (documents.isEmpty()) item { Text("هنوز سندی صادر نشده", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Items are keyed by document id, so ids must be unique within the list.
            items(documents, key = { it.id }) { d ->
                AppCard {
                    // A type code that documentLabel does not match is shown as the raw code.
                    Text("${d.number} — ${documentLabel(d.type)}", fontWeight = FontWeight.Bold)
                    Text("${d.partyName} • ${afn(d.amount)}")
                    Text(PersianDate.shortWithTime(d.at), style = MaterialTheme.typography.labelMedium)
                    // The note line is skipped when the note is blank.
                    if (d.note.isNotBlank()) Text(d.note, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
