/*
 * Shows the cutting stage. The jobs, the known cutter names and a message are collected from
 * CuttingViewModel, and one card is drawn for each job. Each card has a small form whose submit
 * goes to model.cut. StageChips at the top switches to another floor stage through onStage, and it
 * is internal so other screens can show the same row. Each card's drafts are keyed by its order
 * id, so each form's text stays with its own order when the list scrolls or changes.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.components.WorkStage
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.CutJob
import com.brarirex.ui.vm.CuttingViewModel

/** The cutting table: each registered order with what is left to cut, and a form to record a cut. */
@Composable
fun CuttingScreen(model: CuttingViewModel, onBack: () -> Unit, onSewing: () -> Unit, onStage: (WorkStage) -> Unit) {
    val jobs by model.jobs.collectAsState()
    val cutters by model.cutters.collectAsState()
    val message by model.message.collectAsState()
    AppScreen("برش", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { StageChips(WorkStage.CUT, onStage) }
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { model.clearMessage() }) } }
            if (jobs.isEmpty()) item { Text("سفارشی برای برش نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Items are keyed by the order id's string, so ids must be unique. model::cut is
            // passed as a bound reference and receives the job, the cutter, the piece count, the
            // waste and a final string.
            items(jobs, key = { it.order.id.toString() }) { job -> CutCard(job, cutters, model::cut) }
            item { OutlinedButton(onClick = onSewing, modifier = Modifier.fillMaxWidth()) { Text("رفتن به دوخت") } }
        }
    }
}

/** The three floor stages as chips, [current] selected; a tap on another goes to it. */
@Composable
internal fun StageChips(current: WorkStage, onStage: (WorkStage) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chips follow the enum's declared order. A tap on the current stage does nothing, so
        // onStage only ever receives a different stage.
        WorkStage.entries.forEach { s ->
            FilterChip(selected = s == current, onClick = { if (s != current) onStage(s) }, label = { Text(s.label) })
        }
    }
}

@Composable
private fun CutCard(job: CutJob, cutters: List<String>, onCut: (CutJob, String, Int, String, String) -> Unit) {
    val o = job.order
    // cutter and waste use rememberSaveable keyed by the order id, so they survive recreation and
    // are not shared between cards.
    var cutter by rememberSaveable(o.id.toString()) { mutableStateOf("") }
    // The piece count is re-seeded whenever job.left changes, and it is prefilled with what is
    // left to cut. For example, left 12 gives "12"; after 5 are recorded, left becomes 7 and the
    // field resets to "7". When left is 0 or negative the field starts empty. Because it uses
    // plain remember, it returns to this default after recreation.
    var pieces by remember(o.id.toString(), job.left) { mutableStateOf(job.left.takeIf { it > 0 }?.toString().orEmpty()) }
    var waste by rememberSaveable(o.id.toString()) { mutableStateOf("") }
    AppCard {
        Text("${o.orderCode} · ${o.designTitle} ${o.size}", fontWeight = FontWeight.SemiBold)
        Text("${fa(o.qty)} عدد · بریده ${fa(job.cut)} · مانده ${fa(job.left)}", style = MaterialTheme.typography.bodySmall)
        if (o.customerName.isNotBlank()) Text("مشتری: ${o.customerName}", style = MaterialTheme.typography.bodySmall)
        OutlinedTextField(value = cutter, onValueChange = { cutter = it }, label = { Text("برش‌کار") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        NameSuggestions(current = cutter, all = cutters, onPick = { cutter = it })
        OutlinedTextField(
            value = pieces,
            onValueChange = { pieces = it.digitsOnly() },
            label = { Text("تعداد بریده") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        // Waste is kept as free text and sent without parsing.
        OutlinedTextField(value = waste, onValueChange = { waste = it }, label = { Text("ضایعات") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // The same parse, with a fallback of 0, feeds both enabled and the click. The button
        // therefore works only with a non-blank cutter and a piece count above zero. The last
        // argument is always an empty string.
        Button(
            onClick = { onCut(job, cutter, pieces.toIntOrNull() ?: 0, waste, "") },
            enabled = cutter.isNotBlank() && (pieces.toIntOrNull() ?: 0) > 0,
            modifier = Modifier.fillMaxWidth(),
        ) { Text("ثبت برش") }
    }
}
