/*
 * Renders a quality-control section that lists every record in the observed list. Each record gets
 * a status label whose colour depends on whether its result equals "APPROVED", then optional
 * inspector, problem, tailor and note lines, and finally a short date. Reading qcRecords.value
 * inside the composable ties recomposition to that State, so a new list redraws the section.
 * Content is a member extension on ColumnScope, so callers need both an instance in receiver scope
 * and a column scope, as in with(instance) { Content() }.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.QcRecord
import com.brarirex.ui.format.PersianDate

internal class QcRecordCardContent(private val qcRecords: State<List<QcRecord>>) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.padding(16.dp), verticalArrangement=Arrangement.spacedBy(8.dp)) {
            Text("کنترل کیفیت", fontWeight=FontWeight.SemiBold, style=MaterialTheme.typography.titleMedium)
            qcRecords.value.forEach { qc ->
                val ok = qc.result == "APPROVED"
                Column(verticalArrangement=Arrangement.spacedBy(2.dp), horizontalAlignment=Alignment.Start) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement=Arrangement.SpaceBetween, verticalAlignment=Alignment.Top) {
                        Text(
                            if (ok) "تأیید شد" else "برگشت برای اصلاح",
                            color=if (ok) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                            fontWeight=FontWeight.Medium,
                        )
                        // A blank inspector is skipped, which leaves the SpaceBetween row holding
                        // only the status label at its start.
                        if (qc.inspector.isNotBlank()) Text(qc.inspector, style=MaterialTheme.typography.labelMedium)
                    }
                    // The problem and tailor lines each appear only when non-blank, whatever the
                    // result, and both use the error colour.
                    if (qc.problem.isNotBlank()) Text("مشکل: ${qc.problem}", color=MaterialTheme.colorScheme.error, style=MaterialTheme.typography.labelMedium)
                    if (qc.tailor.isNotBlank()) Text("کارِ خیاط: ${qc.tailor}", color=MaterialTheme.colorScheme.error, style=MaterialTheme.typography.labelMedium)
                    if (qc.note.isNotBlank()) Text(qc.note, color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.labelSmall)
                    // The date line is shown for every record, formatted from createdAt by
                    // PersianDate.short.
                    Text(PersianDate.short(qc.createdAt), color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
