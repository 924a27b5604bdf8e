/*
 * Builds the reports page from the view model's range, trend and trial-balance states, and lets
 * the user set a custom Jalali date range. The list sections come from helpers that receive those
 * states, and the range section also receives customOpen, which opens the dialog. The dialog
 * parses both typed dates with jalaliStart. On apply, it gives the view model the first
 * millisecond of the start day, the last millisecond of the end day, and a label built from the
 * typed text. SectionCard, BarRow and StatRow are shared building blocks for the sections.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.toLatinDigits
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.ReportsViewModel

/**
 * Milliseconds in a day, used to move the end of the range to the last millisecond of its day.
 */
private const val DAY_MS = 86_400_000L

/** Sales trend, product profits and the trial balance over a chosen period; the journal is one tap away. */
@Composable
fun ReportsScreen(vm: ReportsViewModel, navigateBack: () -> Unit, navigateToJournal: () -> Unit) {
    // These are kept as State objects and passed on whole, so each helper reads the current value
    // itself.
    val range = vm.range.collectAsState()
    val trend = vm.trend.collectAsState()
    val tb = vm.trialBalance.collectAsState()
    // Set from the range section; while true, the custom range dialog is shown.
    val customOpen = remember { mutableStateOf(false) }
    AppScreen(title = "گزارش‌ها", onBack = navigateBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(content = reportsRangeItem(vm, range, customOpen))
            TrendItem(trend)
            // Receives the current range label as a plain string together with the trend state.
            ProductProfitItem(range.value.label, trend)
            item(content = trialBalanceItem(tb))
            item { OutlinedButton(onClick = navigateToJournal, modifier = Modifier.fillMaxWidth()) { Text("دفتر روزنامه") } }
        }
    }
    if (customOpen.value) {
        // Plain remember inside the if, so both fields start empty each time the dialog opens.
        val from = remember { mutableStateOf("") }
        val to = remember { mutableStateOf("") }
        // Both dates are parsed on every recomposition. Apply is enabled only when both parse and
        // the end is not before the start, and the !! in its click relies on that. For example,
        // 1403/01/01 to 1403/01/31 ends at the start of the 31st + DAY_MS − 1.
        val start = jalaliStart(from.value)
        val end = jalaliStart(to.value)
        AppAlertDialog(
            onDismissRequest = { customOpen.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        vm.setCustom(start!!, end!! + DAY_MS - 1, "${from.value} تا ${to.value}")
                        customOpen.value = false
                    },
                    enabled = start != null && end != null && end >= start,
                ) { Text("اعمال") }
            },
            dismissButton = { TextButton(onClick = { customOpen.value = false }) { Text("انصراف") } },
            title = { Text("بازه دلخواه") },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The text is kept as typed; jalaliStart accepts Persian or Latin digits with / or
                // - between the parts.
                OutlinedTextField(from.value, { from.value = it }, label = { Text("از (۱۴۰۳/۰۱/۰۱)") }, singleLine = true)
                OutlinedTextField(to.value, { to.value = it }, label = { Text("تا (۱۴۰۳/۰۱/۳۱)") }, singleLine = true)
            }
        }
    }
}

/** The start of a Jalali date typed as "1403/01/01" (Persian digits too); null when it does not read. */
private fun jalaliStart(text: String): Long? {
    // mapNotNull drops any part that is not a number, so text that does not give exactly three
    // numbers fails the size check. For example, "1403/1/5" gives [1403, 1, 5].
    val p = text.toLatinDigits().trim().split('/', '-').mapNotNull { it.toIntOrNull() }
    // Only the month (1 to 12) and the day (1 to 31) are range-checked here; the year is passed on
    // as it is.
    if (p.size != 3 || p[1] !in 1..12 || p[2] !in 1..31) return null
    return PersianDate.startOfJalaliDay(p[0], p[1], p[2])
}

/** A report section: a bold [title] over its [content]. */
@Composable
internal fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    AppCard {
        Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        content()
    }
}

/** A labelled bar whose length is [fraction] of the row, with [value] beside the label and a [note] under it. */
@Composable
internal fun BarRow(label: String, value: String, fraction: Float, note: String, barColor: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, style = MaterialTheme.typography.bodySmall)
            Text(value, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
        }
        Box(Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.surfaceVariant)) {
            // The fraction is clamped to 0..1, as fillMaxWidth requires, so a negative value draws
            // an empty bar and a value above one draws a full bar.
            Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).height(8.dp).background(barColor))
        }
        Text(note, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** A label and its value on one line; [valueColor] null keeps the usual colour. */
@Composable
internal fun StatRow(label: String, value: String, valueColor: Color? = null) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodySmall)
        // Color.Unspecified lets Text fall back to its normal colour.
        Text(value, style = MaterialTheme.typography.bodySmall, color = valueColor ?: Color.Unspecified)
    }
}
