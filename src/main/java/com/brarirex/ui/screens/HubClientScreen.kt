/*
 * Renders the phone's side of a workshop hub connection as one lazy list driven by
 * HubClientViewModel flows. HubClientScreen collects the hub state, the busy flag, the current
 * message, the local-data flag and any pending deep link. It then builds either the pairing flow
 * (PairCard) or the paired view. The paired view shows a status header, a role-specific body
 * (worker, owner or board), the outbox and a disconnect button. Every user action goes back into
 * the view model, and the screen keeps only short-lived input state in remember blocks.
 */
package com.brarirex.ui.screens

import com.brarirex.lan.OutboxItem
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.syncRequestLabel
import com.brarirex.lan.DebtLine
import com.brarirex.lan.HostAddress
import com.brarirex.lan.HubClientState
import com.brarirex.lan.HubRole
import com.brarirex.lan.OutboxState
import com.brarirex.lan.PairingV2
import com.brarirex.lan.PhoneName
import com.brarirex.lan.RequestLine
import com.brarirex.lan.WorkLine
import com.brarirex.platform.LocalCodeScanner
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.components.GlassCard
import com.brarirex.ui.components.Pill
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.theme.Radius
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.HubDeepLink
import com.brarirex.ui.vm.LedgerChoice

/** Hint for iPhone users who have not granted the app local-network access. */
const val LOCAL_NETWORK_HINT =
    "روی آیفون اگر به «شبکهٔ محلی» اجازه نداده‌اید: تنظیمات ← حریمِ خصوصی و امنیت ← شبکهٔ محلی ← خیاط‌یار را روشن کنید."

@Composable
fun HubClientScreen(vm: HubClientViewModel, onBack: () -> Unit) {
    // Each collected flow recomposes the screen on every emission; ui alone decides which branch
    // and which role section are built below.
    val ui by vm.state.collectAsState()
    val busy by vm.busy.collectAsState()
    val message by vm.message.collectAsState()
    val localData by vm.localData.collectAsState()
    // The deep link comes from the shared HubDeepLink holder, not from the view model; PairCard
    // claims it with HubDeepLink.take when the user confirms.
    val deepLink by HubDeepLink.pending.collectAsState()

    // Poll the hub while paired.
    if (ui.paired) {
        // The effect exists only while paired and is keyed on ui.paired. Leaving the paired state
        // drops it from composition, which cancels the coroutine running vm.poll. Pairing again
        // starts a fresh poll.
        LaunchedEffect(ui.paired) { vm.poll() }
    }

    AppScreen(title = "کارگاهِ وصل", onBack = onBack) { pad ->
        LazyColumn(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The message is a (text, isError) pair, destructured here; its card is shown only
            // while the model holds a non-null message.
            message?.let { (text, isError) ->
                item { HubClientMessageItem(text, isError, vm) }
            }
            // A phone still waiting for approval takes the unpaired branch, so PairCard can show
            // its waiting card even if paired is already true.
            if (ui.paired && !ui.waitingApproval) {
                item { HubClientPairedHeaderItem(vm, ui) }

                // A null role falls through to the board view, the same as WALL.
                when (ui.role) {
                    // workerItems and boardItems take the list scope as a parameter, while
                    // ownerItems is an extension on it; all three add items to the same
                    // LazyColumn.
                    HubRole.WORKER -> workerItems(this, vm, ui)
                    HubRole.OWNER -> ownerItems(vm, ui)
                    HubRole.WALL, null -> boardItems(this, ui)
                }

                // Outbox, newest first; the notice shows once any entry is no longer pending.
                if (ui.outbox.isNotEmpty()) {
                    item { HubClientOutboxHeaderItem() }
                    // Sorting by descending key puts the newest entry on top. The same key is used
                    // as the lazy item key, so keys must be unique within the outbox.
                    val entries = ui.outbox.sortedByDescending { it.key }
                    items(entries.size, key = { entries[it].key }) { i ->
                        HubClientOutboxEntry(entries[i])
                    }
                    // The notice appears as soon as one entry is SENT, REJECTED, EXPIRED or
                    // ORPHANED, since clearFinished has something to remove only then.
                    if (ui.outbox.any { it.state != OutboxState.PENDING }) {
                        item { HubClientOutboxNotice(vm) }
                    }
                }

                item {
                    // The footer passes the pending count so the disconnect dialog can warn about
                    // unsent work.
                    HubClientFooterItem(vm, ui)
                }
            } else {
                item {
                    // Every input the pairing card needs is passed straight through; the card
                    // keeps its own form state.
                    HubClientUnpairedItem(vm, ui, busy, localData, deepLink)
                }
            }
            // The spacer closes both branches, so the last card never sits flush against the
            // bottom edge.
            item { HubClientTrailingItem() }
        }
    }
}

/** The action's message, with a dismiss that clears it in the model. */
@Composable
private fun HubClientMessageItem(text: String, isError: Boolean, vm: HubClientViewModel) {
    // The bound reference vm::clearMessage is the dismiss action, so closing the card clears the
    // message for every observer.
    MessageCard(text, isError, vm::clearMessage)
}

/** Connection status at the top of a paired phone's list. */
@Composable
private fun HubClientPairedHeaderItem(vm: HubClientViewModel, ui: HubClientState) {
    // Refreshing is delegated to the model; StatusCard disables the button while ui.syncing is
    // true.
    StatusCard(ui) { vm.refresh() }
}

@Composable
private fun HubClientOutboxHeaderItem() {
    Title("فرستاده‌های این گوشی")
}

/** One outbox entry: its summary, then where it stands and why, when it did not go through. */
@Composable
private fun HubClientOutboxEntry(item: OutboxItem) {
    // The when is exhaustive over OutboxState, so adding a state forces a label to be chosen here.
    val state = when (item.state) {
        OutboxState.PENDING -> "در صفِ ارسال"
        OutboxState.SENT -> "رسید"
        OutboxState.REJECTED -> "رد شد"
        OutboxState.EXPIRED -> "کهنه شد و فرستاده نشد"
        OutboxState.ORPHANED -> "بی‌صاحب ماند"
    }
    // A blank reason adds nothing; a reason "x" becomes " — x" after the state label.
    val reason = item.reason.takeIf { it.isNotBlank() }?.let { " — $it" }.orEmpty()
    // The three failure states (rejected, expired, orphaned) are drawn in the error colour;
    // pending and sent entries use the normal colour.
    Line(
        item.summary,
        "$state$reason • ${PersianDate.shortWithTime(item.createdAt)}",
        item.state == OutboxState.REJECTED || item.state == OutboxState.EXPIRED || item.state == OutboxState.ORPHANED,
    )
}

/** Shown once some entries are finished: clears them from the list. */
@Composable
private fun HubClientOutboxNotice(vm: HubClientViewModel) {
    // Only finished entries are removed; pending ones stay in the list.
    TextButton(onClick = { vm.clearFinished() }, modifier = Modifier.fillMaxWidth()) {
        Text("پاک کردنِ کارهای تمام‌شده از فهرست")
    }
}

@Composable
private fun HubClientFooterItem(vm: HubClientViewModel, ui: HubClientState) {
    // ui.pending feeds the warning text in the confirmation dialog.
    ForgetButton(ui.pending, vm::forget)
}

@Composable
private fun HubClientUnpairedItem(
    vm: HubClientViewModel,
    ui: HubClientState,
    busy: Boolean,
    localData: Boolean?,
    deepLink: String?,
) {
    // PairCard emits several Glass cards; this column stacks them with the same 12 dp spacing the
    // list uses.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        PairCard(vm, ui, busy, localData, deepLink)
    }
}

/** Room under the last card. */
@Composable
private fun HubClientTrailingItem() {
    Spacer(Modifier.height(24.dp))
}

// ── Scan/pair plumbing ──────────────────────────────────

// State-read helpers for the pairing card's MutableState fields.
private fun roleOf(s: MutableState<HubRole>) = s.value
/**
 * Reads the state at call time rather than capturing a value, so a callback built earlier still
 * sees the latest choice.
 */
private fun choiceOf(s: MutableState<LedgerChoice>) = s.value

// Checks a scanned/typed link with PairingV2.parse. On refusal it shows the
// contract's reason; otherwise it clears the error and hands the link to the model.
private fun onScanned(
    model: HubClientViewModel,
    uiChoice: LedgerChoice,
    pairError: MutableState<String?>,
    pickedRole: MutableState<HubRole>,
    scanned: String,
) {
    // A null parse means the link was refused; refusal(scanned) supplies the text shown under the
    // scan button.
    if (PairingV2.parse(scanned) == null) {
        // PairingV2.parse refused — show the contract's own reason.
        setPairError(pairError, PairingV2.refusal(scanned))
        // On refusal no pairing attempt is made and the model is not touched.
        return
    }
    // Clears any earlier scan error before pairing, so a stale message does not stay under a good
    // scan.
    setPairError(pairError, null)
    // The role is read through pickedRole at this moment. The remembered scanner callback is keyed
    // only on vm and ledger, so a role picked after it was built still applies.
    model.pairWithLink(scanned, roleOf(pickedRole), uiChoice)
}

/** The data-move choice on pairing: move this phone's ledger vs keep it separate. */
@Composable
private fun LedgerChoiceBox(choice: LedgerChoice, onChoice: (LedgerChoice) -> Unit) {
    // The caller shows this box only when the phone has local data and the chosen role is not
    // WALL.
    Text(
        "این گوشی دفترِ خودش را دارد. وقتی به کامپیوتر وصل شود:",
        style = MaterialTheme.typography.bodySmall,
        fontWeight = FontWeight.SemiBold,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Selection is controlled by the caller's state; the radio button only reports the click
        // through onChoice.
        RadioButton(
            selected = choice == LedgerChoice.MOVE,
            onClick = { onChoice(LedgerChoice.MOVE) },
        )
        Text(
            "دادهٔ این گوشی را به کامپیوتر ببر — اول از تنظیمات «پشتیبان‌گیری کامل (با عکس‌ها)» را بگیرید و روی کامپیوتر در «کارگاهِ وصل ← انتقالِ دفتر» باز کنید. دفترِ این گوشی پس از جفت شدن فقط‌خواندنی می‌شود.",
            style = MaterialTheme.typography.labelSmall,
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        RadioButton(
            selected = choice == LedgerChoice.SEPARATE,
            onClick = { onChoice(LedgerChoice.SEPARATE) },
        )
        Text(
            "جدا بمان — دفترِ این گوشی همان‌طور می‌ماند و با کامپیوتر یکی نمی‌شود.",
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

// Card with the hub connection status, the hub name, the role, the pending
// count, the last sync time and the refresh button.
@Composable
private fun StatusCard(ui: HubClientState, onRefresh: () -> Unit) {
    // Shows the state carried in HubClientState only; the refresh action comes in through
    // onRefresh.
    Glass {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A 10 dp dot: primary colour when connected, error colour otherwise.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(
                        if (ui.connected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error,
                        CircleShape,
                    ),
            )
            // A blank hub name falls back to a generic computer label, so the connected line never
            // ends empty.
            Text(
                text = if (ui.connected) "وصل به ${ui.hubName.ifBlank { "کامپیوترِ کارگاه" }}"
                else "وصل نیست",
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
            )
            // A null role shows an empty pill, so the row keeps its layout.
            Pill(ui.role?.label ?: "")
        }
        if (ui.person.isNotBlank()) {
            Text("به نامِ ${ui.person}", style = MaterialTheme.typography.bodySmall)
        }
        // A problem text is shown in red, and LocalNetworkHint adds the iPhone instructions when
        // the text is the unreachable-hub message.
        ui.problem?.let { problem ->
            Text(
                problem,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            LocalNetworkHint(problem)
        }
        // While the hub is read-only, this warns that new work will not be accepted.
        if (ui.hubReadOnly) {
            Text(
                "کامپیوترِ کارگاه فقط\u200cخواندنی است؛ کارِ تازه پذیرفته نمی\u200cشود.",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            buildString {
                // The pending count is always shown; the last-sync time is appended only once
                // lastSyncAt is set.
                append("در صفِ ارسال: ${fa(ui.pending)}")
                ui.lastSyncAt?.let { append(" • آخرین داده: ${PersianDate.shortWithTime(it)}") }
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // The button is disabled while a sync runs, so taps cannot start overlapping refreshes.
        OutlinedButton(onClick = onRefresh, enabled = !ui.syncing) {
            Text(if (ui.syncing) "در حالِ دریافت…" else "تازه\u200cسازی")
        }
    }
}

// Worker section of the hub client list: the work in hand, a note card and the worker's own requests.
private fun workerItems(scope: LazyListScope, vm: HubClientViewModel, ui: HubClientState) {
    // w is null when there is no snapshot yet or the snapshot has no worker part; the code below
    // treats both alike.
    val w = ui.snapshot?.worker
    // A fixed card stating that the workshop network is reachable without a VPN.
    scope.item { Glass { /* در دسترسِ درون‌شبکه */ Line("در دسترسِ درون‌شبکه", "VPN نمی‌خواهد", true) } }
    // The worker content card is built from w, possibly null, and the model.
    scope.item { Glass { with(WorkerItemContent(w, vm)) { Content() } } }
    scope.item { Hint("کار"); }
    // The two empty cases get different hints. A null w means nothing has arrived from the
    // computer yet; an empty inHand means nothing is assigned.
    if (w == null || w.inHand.isEmpty()) scope.item { Hint(if (w == null) "هنوز چیزی از کامپیوتر نرسیده." else "کاری زیرِ دستِ شما نیست.") }
    // Work keys are prefixed "w" and request keys "r", so an id shared by the two lists cannot
    // collide as a lazy key.
    scope.items(w?.inHand ?: emptyList(), key = { "w" + it.id }) { x ->
        val onDone = remember(vm, x) { WorkDoneHandler(vm, x) }
        WorkCard(x, onDone)
    }
    scope.item {
        // Remembered on the model only, so NoteCard keeps one send action while the model stays
        // the same.
        val onSend = remember(vm) { SendNoteAction(vm) }
        NoteCard(onSend)
    }
    // درخواست‌های من از کامپیوتر
    if (!w?.requests.isNullOrEmpty()) {
        scope.item { Hint("درخواست‌های من از کامپیوتر") }
        // The check above guarantees w is non-null here, which the !! relies on.
        scope.items(w!!.requests, key = { "r" + it.id }) { r ->
            val note = r.note.takeIf { it.isNotBlank() }
            // Each line shows the label of the request type and its summary, then the status
            // mapped by statusFa, plus the note when it is not blank.
            Line(syncRequestLabel(r.type) + " — " + r.summary, statusFa(r.status) + (if (note == null) "" else " — " + note))
        }
    }
}

// ================= HUB: WORK =================

@Composable
private fun WorkCard(w: WorkLine, onDone: (Int) -> Unit) {
    // The entered quantity resets whenever a different work line is shown.
    var qty by remember(w.id) { mutableStateOf(w.qty.toString()) }
    // Empty or non-numeric input counts as 0, which keeps the button disabled. Digit strings too
    // long for an Int also parse to null and give 0.
    val done = qty.toIntOrNull() ?: 0
    Glass {
        // The design code appears in parentheses only when it is not blank; otherwise nothing is
        // inserted.
        Text("${w.orderCode} ${w.designCode.takeIf { it.isNotBlank() }?.let { "($it)" } ?: ""} — ${w.qty.fa()} عدد", fontWeight = FontWeight.SemiBold)
        Text("کارمزدِ فی‌عدد ${w.unitWage.afn()} • از ${PersianDate.short(w.createdAt)}", style = MaterialTheme.typography.labelSmall)
        // digitsOnly strips anything that is not a digit as the user types.
        OutlinedTextField(
            value = qty,
            onValueChange = { qty = it.digitsOnly() },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("تعداد تحویلی") },
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
        // The button is enabled only for 1..w.qty. With qty 5, entries 1 to 5 are accepted, while
        // 0 or 6 disable it.
        BusyButton(
            "اعلامِ تحویل",
            { onDone(done) },
            enabled = (done in 1..w.qty),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

// ================= HUB: NOTE =================

@Composable
private fun NoteCard(onSend: (String) -> Unit) {
    // The note text lives only in this card; it survives recomposition but not leaving the list.
    var text by remember { mutableStateOf("") }
    Glass {
        // Input is capped at 300 characters; a longer paste is cut to its first 300.
        OutlinedTextField(text, { text = it.take(300) }, label = { Text("یادداشت کوتاه …") }, modifier = Modifier.fillMaxWidth())
        // Sending passes the text and then clears the field; a blank note keeps the button
        // disabled.
        OutlinedButton(
            { onSend(text); text = "" },
            enabled = text.isNotBlank()
        ) { Text("ثبت یادداشت") }
    }
}

@Composable
private fun PendingCard(line: RequestLine, vm: HubClientViewModel) {
    // A request awaiting the owner's decision. Approve and reject go straight to the model with
    // this line.
    Glass {
        Text("${syncRequestLabel(line.type)} — ${line.worker}", fontWeight = FontWeight.SemiBold)
        Text(line.summary, style = MaterialTheme.typography.bodySmall)
        if (line.note.isNotBlank()) Text(line.note, style = MaterialTheme.typography.bodySmall)
        // The arrival time is always shown; the phone's press time is appended only when pressedAt
        // exists.
        Text(
            line.device + " • " + "رسید " + PersianDate.shortWithTime(line.receivedAt) + line.pressedAt?.let { " • زده‌شده " + PersianDate.shortWithTime(it) }.orEmpty(),
            style = MaterialTheme.typography.labelSmall,
        )
        // The worker's phone clock is not trusted: let the reviewer pick which time to record.
        if (line.clockSuspect) {
            Text(
                "ساعتِ گوشیِ کارگر معتبر نیست؛ کدام ساعت ثبت شود؟",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Recording the phone's time needs pressedAt, so that button is disabled without
                // it; recording the arrival time is always possible.
                OutlinedButton(onClick = { vm.approve(line, "PHONE") }, enabled = line.pressedAt != null) { Text("ساعتِ گوشی") }
                OutlinedButton(onClick = { vm.approve(line, "ARRIVAL") }) { Text("زمانِ رسید") }
                TextButton(onClick = { vm.reject(line) }) { Text("رد") }
            }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // With a trusted clock, approval carries no time-source argument.
                BusyButton("تأیید و ثبت", { vm.approve(line) }, modifier = Modifier.weight(1f))
                OutlinedButton({ vm.reject(line) }, modifier = Modifier.weight(1f)) { Text("رد") }
            }
        }
    }
}

@Composable
private fun DebtCard(line: DebtLine, model: HubClientViewModel) {
    // Shows one debt, with a marker when the customer was already contacted today.
    Glass {
        Text("${line.customer} — ${afn(line.amount)}", fontWeight = FontWeight.SemiBold)
        Text(
            line.reason + if (line.contactedToday) " • امروز پیگیری شد" else "",
            style = MaterialTheme.typography.labelSmall,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            // Only the promise outcome passes days = 3; the other two outcomes use the model's
            // defaults.
            OutlinedButton(onClick = { model.followUp(line, "PROMISED", days = 3) }) {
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
    // No snapshot or no board gives an empty list, so the title below reads a count of zero.
    val rows = ui.snapshot?.board ?: emptyList()
    // The title carries the row count, shown in Persian digits through fa.
    scope.item { Title("در حالِ دوخت (${fa(rows.size)})") }
    if (rows.isEmpty()) scope.item { Hint("چیزی در حال دوخت نیست") }
    // Rows keep the list's default keys, by position: one order handed to the same tailor twice
    // gives two rows alike in every field, and lazy list keys must be unique across the list.
    scope.items(rows) { row ->
        // Positive dueIn counts days left until the due date, negative counts days overdue.
        val due = row.dueIn?.let {
            // Example: dueIn -2 reads as two days late, dueIn 5 as five days until due, and a null
            // dueIn adds nothing.
            if (it < 0) " • ${fa(-it)} روز دیر" else " • ${fa(it)} روز تا موعد"
        } ?: ""
        // row.late alone decides whether the subtitle is drawn in the error colour.
        Line(
            "${row.orderCode} — ${row.design} — ${fa(row.qty)} عدد",
            "${row.tailor} • ${fa(row.days)} روز" + due,
            row.late,
        )
    }
}

@Composable
private fun Glass(content: @Composable ColumnScope.() -> Unit) {
    // Every card on this screen is a full-width GlassCard; its children are laid out in its
    // ColumnScope.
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

/**
 * warn switches the subtitle from onSurfaceVariant to the error colour; the title is always
 * semibold.
 */
@Composable
private fun Line(title: String, sub: String, warn: Boolean = false) {
    Glass {
        Text(title, fontWeight = FontWeight.SemiBold)
        Text(sub, style = MaterialTheme.typography.labelSmall,
            color = if (warn) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
@Composable private fun MessageCard(text: String, error: Boolean, onDismiss: () -> Unit) {
    // The container uses error colours for error messages and primary colours for the others; the
    // text colour below follows the same flag.
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(Radius.xl),
        colors = CardDefaults.cardColors(containerColor = if (error) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer)) {
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(text, color = if (error) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onPrimaryContainer)
                LocalNetworkHint(text)
            }
            // The ✕ button runs onDismiss; the card disappears only when the caller's message
            // becomes null.
            TextButton(onDismiss) { Text("✕") }
        }
    }
}

/**
 * On iOS, when the workshop computer could not be reached, shows how to allow
 * local-network access in the phone's settings. Shows nothing otherwise.
 */
@Composable
private fun LocalNetworkHint(s: String) {
    // The hint depends on exact equality with this text. Any change to the wording of the model's
    // message stops the hint from appearing.
    val notFound = s == "به کامپیوترِ کارگاه نرسید. مطمئن شوید این گوشی و کامپیوتر روی یک وای‌فایِ کارگاه‌اند و روی کامپیوتر «کارگاهِ وصل» روشن است."
    // Both conditions must hold: the unreachable-hub text and PhoneName.platform equal to "ios".
    if (notFound && PhoneName.platform == "ios") {
        Text(
            "روی آیفون اگر به «شبکهٔ محلی» اجازه نداده‌اید: تنظیمات ← حریمِ خصوصی و امنیت ← شبکهٔ محلی ← خیاط‌یار را روشن کنید.",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
private fun ForgetButton(pending: Int, onForget: () -> Unit) {
    // The dialog's open flag is local; every button in the dialog resets it.
    var ask by remember { mutableStateOf(false) }
    TextButton(onClick = { ask = true }, modifier = Modifier.fillMaxWidth()) {
        Text("قطعِ اتصالِ این گوشی از دفتر")
    }
    // The text adds an unsent-work notice only when pending > 0. Confirming closes the dialog
    // before calling onForget.
    if (ask) AppAlertDialog(
        onDismissRequest = { ask = false },
        text = {
            Text(
                "کلیدِ اتصالِ این گوشی پاک می‌شود و برای وصل شدنِ دوباره باید از نو جفت شود." +
                    if (pending > 0) " ${pending.fa()} کار هنوز فرستاده نشده؛ در فهرست می‌ماند" +
                        " و پس از جفت شدنِ دوباره با همان نفر فرستاده می‌شود." else ""
            )
        },
        confirmButton = {
            TextButton(onClick = { ask = false; onForget() }) { Text("قطع شود") }
        },
        title = { Text("قطعِ اتصال") },
        dismissButton = {
            TextButton(onClick = { ask = false }) { Text("بی‌خیال") }
        },
    )
}

/**
 * Maps the three known statuses to Persian labels; any other status string is shown unchanged.
 */
private fun statusFa(s: String): String = when (s) {
    "PENDING" -> "منتظرِ تأیید"
    "APPROVED" -> "تأیید شد"
    "REJECTED" -> "رد شد"
    else -> s
}

// Readers and setters for the screen's and cards' state holders.
private fun readHubClientState(state: State<HubClientState>): HubClientState = state.value
private fun readBusyFlag(state: State<Boolean>): Boolean = state.value
private fun readNotice(state: State<Pair<String, Boolean>>): Pair<String, Boolean> = state.value
private fun readFlag(state: State<Boolean?>): Boolean? = state.value
private fun readText(state: State<String>): String = state.value

/**
 * onScanned uses this to set or clear the error shown under the scan button.
 */
private fun setPairError(state: MutableState<String?>, text: String?) { state.value = text }
private fun setPairRole(state: MutableState<HubRole>, role: HubRole) { state.value = role }
private fun setPairChoice(state: MutableState<LedgerChoice>, choice: LedgerChoice) { state.value = choice }
private fun setPairText(state: MutableState<String>, text: String) { state.value = text }
private fun setPairText2(state: MutableState<String>, text: String) { state.value = text }
private fun setPairText3(state: MutableState<String>, text: String) { state.value = text }
private fun setWorkText(state: MutableState<String>, text: String) { state.value = text }
private fun setNoteText(state: MutableState<String>, text: String) { state.value = text }

@Composable
private fun PairCard(vm: HubClientViewModel, state: HubClientState, busy: Boolean, localData: Boolean?, pairLink: String?) {
    // The role is kept as a MutableState object as well as delegated, so onScanned can read the
    // current role through it.
    val roleState = remember { mutableStateOf(HubRole.WORKER) }
    var role by roleState
    // MOVE is the default choice, but it only applies when localData is true; otherwise the ledger
    // value becomes EMPTY.
    var choice by remember { mutableStateOf(LedgerChoice.MOVE) }
    // Manual host and code entry; they are sent only through pairWithCode.
    var pHost by remember { mutableStateOf("") }
    var pCode by remember { mutableStateOf("") }
    // The error holder is shared with onScanned and the failure callback, and both write into it.
    val scanErrorState = remember { mutableStateOf<String?>(null) }
    var scanError by scanErrorState
    // Bez lokalnych danych nie ma czego przenosić ani scalać.
    val ledger = if (localData == true) choice else LedgerChoice.EMPTY

    // Host czeka na zatwierdzenie przez właściciela — zamiast formularza ekran oczekiwania.
    if (state.waitingApproval) {
        Glass {
            Text("منتظرِ اجازه\u0654 کارفرما…", fontWeight = FontWeight.Bold)
            Text(
                "روی کامپیوترِ کارگاه، در «کارگاهِ وصل»، نامِ این گوشی آمده است. کارفرما نقش و نفر را انتخاب می\u200cکند و «اجازه» می\u200cزند.",
                style = MaterialTheme.typography.bodySmall,
            )
            // Cancelling goes through the model, which decides what follows.
            OutlinedButton(onClick = vm::cancelPairing) { Text("لغو") }
        }
        // While waiting, nothing else is drawn: no role choice, link, scanner or manual form.
        return
    }

    Glass {
        Text("اتصال به کامپیوترِ کارگاه", fontWeight = FontWeight.Bold)
        Text("روی کامپیوتر «کارگاهِ وصل ← افزودنِ گوشی» را بزنید. این گوشی چه کاره است؟", style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // One chip per HubRole entry; picking one changes role for the link, the scan and the
            // manual pairing alike.
            HubRole.entries.forEach { r ->
                FilterChip(selected = role == r, onClick = { role = r }, label = { Text(r.label) }, shape = RoundedCornerShape(50))
            }
        }
        // The ledger choice is hidden for WALL and for phones without local data.
        if (localData == true && role != HubRole.WALL) LedgerChoiceBox(choice, onChoice = { choice = it })
    }

    // Link parowania przekazany z zewnątrz — jedna decyzja zamiast formularza.
    if (pairLink != null) {
        // A link that does not parse shows an error instead of a button. The raw string, not the
        // parsed value, goes to pairWithLink, claimed from HubDeepLink so it is used only once.
        val link = PairingV2.parse(pairLink)
        Glass {
            if (link == null) {
                Text("این لینک یک بَستهٔ جَما نیست", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            } else {
                // take() hands over the pending link and clears it, so a second tap gets null and
                // does nothing. busy switches the button to its pairing label.
                BusyButton("جفت شدن", { HubDeepLink.take()?.let { vm.pairWithLink(it, role, ledger) } }, modifier = Modifier.fillMaxWidth(), busy = busy, busyLabel = "در حالِ جفت شدن…")
            }
        }
    }

    // Skaner jest dostępny tylko tam, gdzie platforma go dostarcza.
    val scan = LocalCodeScanner.current
    // startScan is null when the platform provides no scanner; the card below then shows
    // instructions instead of a button.
    val startScan: (() -> Unit)? = if (scan != null) {
        // Stabilne callbacki, żeby `rememberStart` nie przebudowywał launchera przy każdej rekompozycji.
        val onDecoded = remember(vm, ledger) { { code: String -> onScanned(vm, ledger, scanErrorState, roleState, code) } }
        // Scanner failures store their message in scanError, which is shown under the scan button.
        val onFailed = remember { { message: String -> scanError = message } }
        // The launcher is built from the two callbacks; onDecoded then checks and pairs through
        // onScanned.
        scan.rememberStart("QRِ «افزودنِ گوشی» را روی کامپیوترِ کارگاه اسکن کنید", onDecoded, onFailed)
    } else {
        null
    }
    Glass {
        if (startScan != null) {
            // Shares the busy flag, so the scan button also shows the pairing label while a
            // pairing runs.
            BusyButton("اسکنِ QRِ کامپیوتر", { startScan() }, modifier = Modifier.fillMaxWidth(), busy = busy, busyLabel = "در حالِ جفت شدن…")
        } else {
            Text("دوربینِ گوشی را رو به QRِ کامپیوتر بگیرید و «باز کن در خیاط\u200cیار» را بزنید.", style = MaterialTheme.typography.bodySmall)
        }
        // Shows both parse refusals from onScanned and scanner failures.
        scanError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
    }

    Glass {
        Text("بی دوربین: نشانی و رمزِ ۱۲ رقمی", fontWeight = FontWeight.SemiBold)
        // Telefon właściciela paruje się tylko przez QR; ręczny kod jest dla pracownika i tablicy.
        if (role == HubRole.OWNER) {
            Text("گوشیِ صاحبِ کار فقط با QR جفت می\u200cشود — رمزِ دستی برای کارگر و تابلوست.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        } else {
            // reason is null when the host is blank or HostAddress.check accepts it; only a Bad
            // result yields a message.
            val reason = pHost.takeIf { it.isNotBlank() }?.let { (HostAddress.check(it) as? HostAddress.Result.Bad)?.reason }
            // Adres wpisywany w LTR, żeby pozostał czytelny w interfejsie RTL.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // A bad address marks the field as an error and shows the reason as supporting
                // text.
                OutlinedTextField(value = pHost, onValueChange = { pHost = it }, label = { Text("آدرسِ کامپیوتر، مثل 192.168.0.179") }, singleLine = true, isError = reason != null, supportingText = reason?.let { m -> ({ Text(m) }) }, modifier = Modifier.fillMaxWidth())
            }
            // Keeps only digits and at most the first 12; for example, pasting 15 digits keeps the
            // first 12.
            OutlinedTextField(value = pCode, onValueChange = { pCode = digitsOnly(it).take(12) }, label = { Text("رمزِ ۱۲ رقمی (کَد)") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, modifier = Modifier.fillMaxWidth())
            // Enabled only with a non-blank, accepted host and a code that normalizeManualCode
            // accepts.
            BusyButton("جفت شدن", { vm.pairWithCode(pHost, pCode, role, ledger) }, modifier = Modifier.fillMaxWidth(), enabled = reason == null && pHost.isNotBlank() && PairingV2.normalizeManualCode(pCode) != null, busy = busy, busyLabel = "در حالِ جفت شدن…")
        }
    }
}

// ────────── Owner: counters / pending / overdue / due today ──────────

private fun LazyListScope.ownerItems(vm: HubClientViewModel, ui: HubClientState) {
    // Without owner data the section is a single loading hint; the return stops every later item.
    val owner = ui.snapshot?.owner ?: run {
        item { Hint("در حال دریافت اطلاعات از صاحب هاب…") }
        return
    }

    item {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Pill("سفارشِ باز: ${fa(owner.openCount)}")
            Pill("آمادهٔ تحویل: ${fa(owner.readyCount)}")
            // The counter shows how many people are inside; their names are listed at the end when
            // there are any.
            Pill("داخل: ${fa(owner.insideNow.size)}")
        }
    }

    // Pending requests
    item { Title("درخواست‌های منتظر (${fa(owner.pending.size)})") }
    if (owner.pending.isEmpty()) item { Hint("هیچ درخواستی منتظر نیست.") }
    // Pending requests are keyed "p" plus id, so they cannot clash with the other owner lists.
    items(owner.pending, key = { "p${it.id}" }) { r -> PendingCard(r, vm) }

    if (owner.overdue.isNotEmpty()) {
        item { Title("دیرکرده (${fa(owner.overdue.size)})") }
        // Overdue rows use the "o" prefix and due-today rows "d", so one order in both lists still
        // gets distinct keys.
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
        // Debt cards are keyed by "debt" plus the customer name.
        items(owner.debtToday, key = { "debt" + it.customer }) { d -> DebtCard(d, vm) }
    }

    // People currently inside
    if (owner.insideNow.isNotEmpty()) {
        // Names are joined with the Persian comma and shown as one hint line.
        item { Hint("داخل: " + owner.insideNow.joinToString("، ")) }
    }
}
