/*
 * Draws a worker's presence status and check-in/out controls, calling the view model's checkIn and
 * checkOut directly from the buttons. Content is a ColumnScope extension, so it must be invoked
 * inside a Column.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.lan.WorkerView
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.vm.HubClientViewModel

internal class WorkerItemContent(
    private val worker: WorkerView?,
    private val model: HubClientViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        // A null worker and a worker with null insideSince both fall to the outside label;
        // otherwise the time comes from PersianDate.time.
        Text(
            text = worker?.insideSince?.let { "داخل از ${PersianDate.time(it)}" } ?: "بیرون",
            fontWeight = FontWeight.SemiBold
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weight 1f on both buttons splits the row width evenly between them.
            BusyButton(
                text = "ورود",
                onClick = model::checkIn,
                modifier = Modifier.weight(1f)
            )
            // softWrap false keeps the label on one line in its half-width slot.
            OutlinedButton(
                onClick = model::checkOut,
                modifier = Modifier.weight(1f)
            ) { Text("خروج", softWrap = false) }
        }
        Text(
            text = "ساعتِ همین لحظه ثبت می‌شود، حتی اگر الان وصل نباشد؛ کارفرما تأیید می‌کند.",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
