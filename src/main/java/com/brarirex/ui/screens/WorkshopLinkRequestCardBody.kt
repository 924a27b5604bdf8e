/*
 * Lays out one sync request in a padded column: a title, the summary, the device and time, then a
 * divider. Below the divider come either decide buttons or a note on who may approve.
 * WorkshopLinkAccess.canDecide picks the ending from the viewer's access and the request type.
 * Both buttons hand the same request to the view model and share busyState.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.entities.syncRequestLabel
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.WorkshopLinkAccess
import com.brarirex.ui.vm.WorkshopLinkViewModel

@Composable
fun ColumnScope.WorkshopLinkRequestCardBody(
    request: SyncRequest,
    access: Access,
    model: WorkshopLinkViewModel,
    busyState: State<Boolean>,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The title joins the label derived from request.type with the worker's name, separated by
        // an em dash.
        Text(syncRequestLabel(request.type) + " — " + request.worker, fontWeight = FontWeight.SemiBold)
        Text(request.summary, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // createdAt is formatted by PersianDate.shortWithTime and shown after the device name,
        // separated by a bullet.
        Text(
            request.deviceName + " • " + PersianDate.shortWithTime(request.createdAt),
            style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        // When canDecide is false, no button is composed at all and only the explanation text
        // below is shown.
        if (WorkshopLinkAccess.canDecide(access, request.type)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // weight(1f) on both buttons splits the row width evenly between approve and
                // decline.
                BusyButton(
                    "تأیید و ثبت",
                    { model.confirmRequest(request) },
                    Modifier.weight(1f),
                    busy = busyState.value,
                )
                // Decline is disabled while the shared busy flag is true, the same flag that puts
                // the approve button into its busy form.
                OutlinedButton(
                    { model.declineRequest(request) },
                    Modifier.weight(1f),
                    enabled = !busyState.value,
                ) { Text("رد کردن") }
            }
        } else {
            // Explains who is allowed to approve this kind of request.
            Text(
                when (request.type) {
                    "SEWING_DONE" ->
                        "تأییدِ «تمام شد» کارمزد می‌نشاند؛ با مدیر است، یا با کسی که تیکِ «تسویه\u0654 کارمزدِ خیاط» دارد."
                    else ->
                        "تأییدِ این درخواست با مدیر است، یا با کسی که تیکِ «حضور و غیاب» دارد."
                },
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
