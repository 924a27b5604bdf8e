package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.dao.NamedMeasurement
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WorkStage
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.vm.OrderHandout
import com.brarirex.ui.vm.SewingViewModel
import com.brarirex.ui.vm.SewnGroup
import com.brarirex.work.DeliveryForecast

/**
 * The sewing floor: cut orders to hand to tailors (least loaded first), the jobs in the tailors'
 * hands, and the sewn pieces waiting to go to review.
 */
@Composable
fun SewingScreen(model: SewingViewModel, onBack: () -> Unit, onReview: () -> Unit, onStage: (WorkStage) -> Unit) {
    val handouts by model.handouts.collectAsState()
    val inProgress by model.inProgress.collectAsState()
    val sewn by model.sewn.collectAsState()
    val loads by model.loads.collectAsState()
    val message by model.message.collectAsState()
    val designCodes = model.designCodeByOrder.collectAsState()
    val tailors = model.tailors.collectAsState()
    val measurements = model.measurementsByOrder.collectAsState()
    val all = model.allAssignments.collectAsState()
    val wages = model.pendingWages.collectAsState()
    val shop = CompanyPrefs.shopName(LocalSettings.current)
    AppScreen("دوخت", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { StageChips(WorkStage.SEW, onStage) }
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { model.clearMessage() }) } }
            item { SectionTitle("برای تحویل به خیاط", handouts.size) }
            items(
                handouts.size,
                key = HandoutKeyLookup({ it.order.id.toString() }, handouts),
                contentType = HandoutContentTypeLookup(HandoutDefaultContentType(), handouts),
            ) { i -> HandoutItem(handouts, loads, model, designCodes, tailors, measurements)(this, i) }
            item { SectionTitle("در دستِ خیاط‌ها", inProgress.size) }
            items(inProgress.size, key = { "job:" + inProgress[it].id }) { i ->
                SewingAssignmentItem(inProgress, shop, model, designCodes, measurements, all, wages)(this, i)
            }
            item { SectionTitle("دوخته شده، برای نظارت", sewn.size) }
            items(
                sewn.size,
                key = SewnGroupKeyLookup({ "sewn:" + it.order.id }, sewn),
                contentType = SewnGroupContentTypeLookup(SewnGroupDefaultContentType(), sewn),
            ) { i -> SewnGroupItem(sewn, model, designCodes)(this, i) }
            item { OutlinedButton(onClick = onReview, modifier = Modifier.fillMaxWidth()) { Text("رفتن به نظارت") } }
        }
    }
}

@Composable
private fun SectionTitle(title: String, count: Int) {
    Text("$title (${fa(count)})", style = MaterialTheme.typography.titleMedium)
}

/** One cut order to hand out: a tap opens the form to give pieces to a tailor. */
@Composable
internal fun HandoutCard(
    handout: OrderHandout,
    designCode: String,
    labels: List<String>,
    loads: Map<String, DeliveryForecast.TailorLoad>,
    measurements: List<NamedMeasurement>,
    onAssign: (String, Int, String) -> Unit,
    onPick: (OrderHandout) -> Unit,
    onComplete: () -> Unit,
) {
    val o = handout.order
    AppCard(Modifier.clickable { onPick(handout) }) {
        Text("${o.orderCode} · ${o.designTitle} ${o.size}" + if (designCode.isNotBlank()) " ($designCode)" else "", fontWeight = FontWeight.SemiBold)
        Text("${fa(o.qty)} عدد · داده‌شده ${fa(handout.handed)} · مانده ${fa(handout.left)}", style = MaterialTheme.typography.bodySmall)
        MeasurementLines(measurements)
        if (handout.picked) {
            var label by remember(o.id.toString()) { mutableStateOf("") }
            var qty by remember(o.id.toString(), handout.left) { mutableStateOf(handout.left.toString()) }
            var notes by remember(o.id.toString()) { mutableStateOf("") }
            var menu by remember { mutableStateOf(false) }
            OutlinedButton(onClick = { menu = true }, modifier = Modifier.fillMaxWidth()) { Text(label.ifBlank { "انتخاب خیاط" }) }
            AppDropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                labels.forEach { l ->
                    val load = loads[l]?.let { " · ${fa(it.inHand)} عدد در دست" }.orEmpty()
                    DropdownMenuItem(text = { Text(l + load) }, onClick = { label = l; menu = false })
                }
            }
            OutlinedTextField(
                value = qty,
                onValueChange = { qty = it.digitsOnly() },
                label = { Text("تعداد") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(value = notes, onValueChange = { notes = it }, label = { Text("یادداشت") }, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { onAssign(label, qty.toIntOrNull() ?: 0, notes) }, enabled = label.isNotBlank() && (qty.toIntOrNull() ?: 0) > 0) { Text("تحویل به خیاط") }
                if (handout.handed > 0) TextButton(onClick = onComplete) { Text("پایانِ تحویل") }
            }
        }
    }
}

/** A job in a tailor's hands: it can be given to another tailor, shared as a receipt, or marked sewn. */
@Composable
internal fun InProgressCard(
    job: SewingAssignment,
    designCode: String,
    measurements: List<NamedMeasurement>,
    receipt: String,
    onSave: (String, String) -> Unit,
    onComplete: () -> Unit,
) {
    val actions = LocalSystemActions.current
    var editing by remember(job.id) { mutableStateOf(false) }
    AppCard {
        Text("${job.tailorLabel} · ${job.orderCode}" + if (designCode.isNotBlank()) " ($designCode)" else "", fontWeight = FontWeight.SemiBold)
        Text("${fa(job.qty)} عدد · مزد هر عدد ${afn(job.unitWage)}", style = MaterialTheme.typography.bodySmall)
        MeasurementLines(measurements)
        if (editing) {
            var label by remember(job.id) { mutableStateOf(job.tailorLabel) }
            var notes by remember(job.id) { mutableStateOf("") }
            OutlinedTextField(value = label, onValueChange = { label = it }, label = { Text("خیاط") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = notes, onValueChange = { notes = it }, label = { Text("یادداشت") }, modifier = Modifier.fillMaxWidth())
            TextButton(onClick = { onSave(label, notes); editing = false }, enabled = label.isNotBlank()) { Text("محفوظ") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onComplete) { Text("دوخت تمام شد") }
            TextButton(onClick = { editing = !editing }) { Text("تغییر") }
            TextButton(onClick = { actions.shareText("رسید تحویل", receipt) }) { Text("رسید") }
        }
    }
}

/** Sewn pieces of one order that are not in review yet, with the button that sends them. */
@Composable
internal fun ShoppingCard(group: SewnGroup, vm: SewingViewModel, designCodeByOrder: State<Map<String, String>>) {
    val o = group.order
    val code = designCodeByOrder.value[o.orderCode].orEmpty()
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${o.orderCode} · ${o.designTitle}" + if (code.isNotBlank()) " ($code)" else "", fontWeight = FontWeight.SemiBold)
        Text("${fa(group.ready)} عدد دوخته شده · ${fa(o.storedQty)} از ${fa(o.qty)} در انبار", style = MaterialTheme.typography.bodySmall)
        Button(onClick = { vm.sendToReview(group) }) { Text("فرستادن به نظارت") }
    }
}

@Composable
private fun MeasurementLines(measurements: List<NamedMeasurement>) {
    if (measurements.isNotEmpty()) {
        Text(measurements.joinToString(" · ") { "${it.label}: ${it.value}" }, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The receipt a tailor gets with [job]: the shop, the order and its design code, the pieces and
 * their wage, everything the tailor holds now, the wage still owed and the customer's measurements.
 */
internal fun handoverReceipt(
    shop: String,
    designCode: String,
    job: SewingAssignment,
    all: List<SewingAssignment>,
    pendingWage: Long,
    measurements: List<NamedMeasurement>,
): String = buildString {
    appendLine(shop)
    appendLine("رسید تحویل کار به ${job.tailorLabel}")
    appendLine("سفارش ${job.orderCode}" + if (designCode.isNotBlank()) " — طرح $designCode" else "")
    appendLine("${fa(job.qty)} عدد × ${afn(job.unitWage)} = ${afn(job.qty * job.unitWage)}")
    val inHand = all.filter { it.tailorLabel == job.tailorLabel && it.status == "SEWING" }.sumOf { it.qty }
    appendLine("در دست: ${fa(inHand)} عدد")
    if (pendingWage > 0) appendLine("مزدِ پرداخت‌نشده: ${afn(pendingWage)}")
    measurements.forEach { appendLine("${it.label}: ${it.value}") }
}.trimEnd()
