/*
 * Builds the attendance screen from two view models. AttendanceViewModel supplies employees,
 * monthly summaries, recent records and a clock tick, and BreakTimeViewModel supplies the break
 * list and an error message. Rows are built by small item classes that share screen-level state
 * holders. Setting editing to a record opens the shift-correction dialog. Setting breakEditing to
 * an id opens the break dialog, and both dialogs parse typed "h:mm" times through hourMinute.
 * Helpers at the end turn clock text into epoch times and format durations, and one optionally
 * puts a biometric confirmation in front of an action.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.AndroidReminders
import com.brarirex.platform.BiometricGate
import com.brarirex.platform.LocalBiometricGate
import com.brarirex.platform.LocalReminders
import com.brarirex.ui.components.AddButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.elapsedHm
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toLatinDigits
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.BreakTimeViewModel
import com.brarirex.ui.vm.EmployeeAttendance
import com.brarirex.ui.vm.WorkSummary
import com.brarirex.util.withTime

/**
 * Attendance: the card station, everyone in or out with their check-in and check-out, this month's
 * totals, the recent shifts (each can be corrected) and the daily break times.
 */
@Composable
fun AttendanceScreen(vm: AttendanceViewModel, breakVM: BreakTimeViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // When no Reminders instance is provided through the composition local, one AndroidReminders
    // is built for this context and reused until the context changes.
    val reminders = LocalReminders.current ?: remember(context) { AndroidReminders(context) }
    val biometric = LocalBiometricGate.current
    val employees by vm.employees.collectAsState()
    val summaries by vm.summaries.collectAsState()
    val records by vm.records.collectAsState()
    val breaks by breakVM.breaks.collectAsState()
    val breakMessage by breakVM.message.collectAsState()
    val tick by vm.now.collectAsState()
    // A single holder object is created once and handed to the employee rows; the SideEffect
    // copies the latest tick into it after every committed composition.
    val now = remember { mutableLongStateOf(tick) }
    SideEffect { now.longValue = tick }
    // showCards toggles the per-employee rows. A non-null editing opens the shift dialog, and a
    // non-null breakEditing opens the break dialog for that id.
    val showCards = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<AttendanceRecord?>(null) }
    val breakEditing = remember { mutableStateOf<Long?>(null) }
    Scaffold(topBar = { AttendanceTopBarContent(onBack, showCards)() }) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { AttendanceScanStationItem(vm, showCards)(this) }
            item { BiometricHintContent(biometric).invoke(this) }
            // Employee rows are keyed by name, so two employees with the same name would give the
            // list a duplicate key.
            if (showCards.value) {
                items(
                    employees.size,
                    key = AttendanceEmployeeKeyAt({ (it as EmployeeAttendance).name }, employees),
                    contentType = AttendanceEmployeeContentTypeAt({ null }, employees),
                ) { AttendanceEntryItem(employees, biometric, vm, reminders, now)(this, it) }
            }
            if (summaries.isNotEmpty()) {
                item { Text("کارکردِ این ماه", style = MaterialTheme.typography.titleSmall) }
                items(summaries.size) { AttendanceSummaryItem(summaries)(this, it) }
            }
            if (records.isNotEmpty()) {
                item { Text("ورود و خروج‌های اخیر", style = MaterialTheme.typography.titleSmall) }
                // Record keys are "r" plus the record id, and break keys are "b" plus the break
                // id, so for example record 5 and break 5 do not collide.
                items(
                    records.size,
                    key = AttendanceRecordKeyAt({ "r${(it as AttendanceRecord).id}" }, records),
                    contentType = AttendanceRecordContentTypeAt({ null }, records),
                ) { AttendanceRecordItem(records, editing).invoke(this, it) }
            }
            item { Text("زمان‌های استراحت", style = MaterialTheme.typography.titleSmall) }
            breakMessage?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.error) } }
            // Shift and break keys carry a prefix: the two tables' ids overlap, and a key used twice stops the list.
            items(
                breaks.size,
                key = AttendanceBreakKeyAt({ "b${(it as BreakTime).id}" }, breaks),
                contentType = AttendanceBreakContentTypeAt({ null }, breaks),
            ) { BreakTimeItem(breaks, breakVM, reminders, breakEditing).invoke(this, it) }
            // 0L is the id used for a new break: unless some break has id 0, existing is null and
            // the dialog opens empty with the new-break title.
            item { AddButton("استراحتِ تازه", { breakEditing.value = 0L }, Modifier.fillMaxWidth()) }
        }
    }
    // The two fields are remembered per record, so opening another record starts again from that
    // record's own check-in and check-out.
    editing.value?.let { record ->
        val inText = remember(record) { mutableStateOf(clock(record.checkIn)) }
        val outText = remember(record) { mutableStateOf(record.checkOut?.let { clock(it) }.orEmpty()) }
        val inAt = timeOn(record.checkIn, inText.value)
        // A blank out field means no exit (null). Text that does not parse is also null, so the
        // save button checks outText to tell the two cases apart. The out time is placed on the
        // check-in's date.
        val outAt = if (outText.value.isBlank()) null else timeOn(record.checkIn, outText.value)
        // inAt!! is reached only while the button is enabled, which requires inAt non-null. For
        // example, in "08:30" with out "" calls correct(record, withTime(checkIn, 8, 30), null).
        AppAlertDialog(
            onDismissRequest = { editing.value = null },
            confirmButton = {
                TextButton(onClick = {
                    vm.correct(record, inAt!!, outAt)
                    editing.value = null
                }, enabled = inAt != null && (outText.value.isBlank() || outAt != null)) { Text("ذخیره") }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text("انصراف") } },
            title = { Text("اصلاحِ ${record.employee} — ${PersianDate.short(record.checkIn)}") },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(inText.value, { inText.value = it }, singleLine = true, label = { Text("ورود (۰۸:۳۰)") })
                OutlinedTextField(outText.value, { outText.value = it }, singleLine = true, label = { Text("خروج") })
            }
        }
    }
    // The break dialog looks up the break by id in the current list. title and time are remembered
    // per id, so switching to another break refills both fields.
    breakEditing.value?.let { id ->
        val existing = breaks.firstOrNull { it.id == id }
        val title = remember(id) { mutableStateOf(existing?.title.orEmpty()) }
        val time = remember(id) { mutableStateOf(existing?.clock.orEmpty()) }
        // The save button gets hour and minute separately and is enabled only when the time parses
        // and the title is not blank.
        val hm = hourMinute(time.value)
        AppAlertDialog(
            onDismissRequest = { breakEditing.value = null },
            confirmButton = {
                AttendanceSaveButtonContent(breakVM, reminders, existing, title, hm?.first, hm?.second, hm != null && title.value.isNotBlank(), breakEditing)()
            },
            dismissButton = { TextButton(onClick = { breakEditing.value = null }) { Text("انصراف") } },
            title = { Text(if (existing == null) "استراحتِ تازه" else "ویرایشِ استراحت") },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title.value, { title.value = it }, singleLine = true, label = { Text("عنوان") })
                OutlinedTextField(time.value, { time.value = it }, singleLine = true, label = { Text("ساعت (۱۲:۳۰)") })
            }
        }
    }
}

/** Hour and minute typed as "12:30" (Persian digits too); null when it does not read as a time. */
private fun hourMinute(text: String): Pair<Int, Int>? {
    // Persian digits become Latin before splitting, so "۱۲:۳۰" reads as "12" and "30".
    val p = text.toLatinDigits().trim().split(':')
    // Exactly one colon is required: "8" and "12:30:00" both give null.
    if (p.size != 2) return null
    // digitsOnly drops stray characters such as spaces, so " 8 " becomes 8; a part with no digits
    // at all gives null.
    val h = p[0].digitsOnly().toIntOrNull() ?: return null
    val m = p[1].digitsOnly().toIntOrNull() ?: return null
    // Range check: "23:59" gives 23 to 59, while "24:00" and "12:60" give null.
    return if (h in 0..23 && m in 0..59) h to m else null
}

/** The moment on [day]'s date at the time typed in [text]. */
private fun timeOn(day: Long, text: String): Long? = hourMinute(text)?.let { (h, m) -> withTime(day, h, m) }

/** The time of day of [ms] in Persian digits. */
internal fun clock(ms: Long): String = PersianDate.time(ms)

/** The time between [from] and [to] as "h:mm". */
internal fun duration(from: Long, to: Long): String = elapsedHm(from, to)

/**
 * Asks [biometric] to confirm under [title] before [action]; without a gate the action runs at
 * once. Why the gate did not confirm goes to [onError].
 */
internal fun attendanceScreenGate(biometric: BiometricGate?, title: String, action: () -> Unit, onError: (String) -> Unit) {
    // With no gate the action runs immediately and onError is never called.
    if (biometric == null) action() else biometric.confirm(title, "", action, onError)
}

/** One person's month: days present and hours in. */
@Composable
internal fun AttendanceSummaryDetails(summary: WorkSummary) {
    // minutes is turned into milliseconds for duration: 150 minutes is 9,000,000 ms, shown as
    // "2:30".
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(summary.name, fontWeight = FontWeight.Medium)
        Text(
            "${fa(summary.days)} روز • ${duration(0, summary.minutes * 60_000)} ساعت",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** The fixed parts of the attendance screen's top bar and break dialog. */
internal object ComposableSingletonsAttendanceScreenKt {
    /**
     * Keeping these lambdas as vals means the same instance is reused on every composition instead
     * of a new one being built.
     */
    val lambda_105346291Test: @Composable () -> Unit = { Text("حضور و غیاب") }
    val lambda_1632367218Test: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") }
    val lambda_1813755935Test: @Composable () -> Unit = { Icon(Icons.Filled.People, contentDescription = "کارکنان") }
    val lambda_439045973Test: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text("ذخیره") }
}
