package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.syncRequestLabel
import com.brarirex.lan.RequestLine
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.vm.HubClientViewModel

@Composable
private fun PendingCard(line: RequestLine, vm: HubClientViewModel) {
    Glass {
        Text("${syncRequestLabel(line.type)} — ${line.worker}", fontWeight = FontWeight.SemiBold)
        Text(line.summary, style = MaterialTheme.typography.bodySmall)
        // A note that is empty or only whitespace is not shown.
        if (line.note.isNotBlank()) Text(line.note, style = MaterialTheme.typography.bodySmall)
        // The press-time segment is added only when pressedAt is set; otherwise orEmpty leaves
        // just the device and received time.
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
                // Recording the phone time needs a press time, so this choice is disabled when
                // pressedAt is null and only the arrival time can be recorded.
                OutlinedButton(onClick = { vm.approve(line, "PHONE") }, enabled = line.pressedAt != null) { Text("ساعتِ گوشی") }
                OutlinedButton(onClick = { vm.approve(line, "ARRIVAL") }) { Text("زمانِ رسید") }
                TextButton(onClick = { vm.reject(line) }) { Text("رد") }
            }
        } else {
            // Both buttons take weight(1f), so they split the row width equally.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                BusyButton("تأیید و ثبت", { vm.approve(line) }, modifier = Modifier.weight(1f))
                OutlinedButton({ vm.reject(line) }, modifier = Modifier.weight(1f)) { Text("رد") }
            }
        }
    }
}
