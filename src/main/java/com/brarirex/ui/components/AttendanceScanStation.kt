/*
 * Provides a card where a code typed in by hand or by a keyboard-style scanner is sent to the
 * attendance view model. The view model records the scan and calls [onScanSuccess] when it
 * succeeds; its message flow supplies the line shown under the field.
 */
package com.brarirex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.AttendanceViewModel

/**
 * The attendance station: a card's code, read by a scanner that types it or entered by hand,
 * checks its holder in or out; [onScanSuccess] runs once a scan is recorded.
 */
@Composable
fun AttendanceScanStation(vm: AttendanceViewModel, onScanSuccess: () -> Unit) {
    // Kept with remember only, so a half-typed code is lost when the activity is recreated.
    val code = remember { mutableStateOf("") }
    val message by vm.message.collectAsState()
    AppCard {
        Text("کارت را بزنید", style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(code.value, { code.value = it }, Modifier.weight(1f), singleLine = true, label = { Text("کد کارت") })
            // The code goes to scan without trimming, and the field is cleared right after the
            // call, whatever the scan's outcome; the button is enabled only while the field is not
            // blank.
            Button(onClick = {
                vm.scan(code.value, onScanSuccess)
                code.value = ""
            }, enabled = code.value.isNotBlank()) { Text("ثبت") }
        }
        // Nothing is shown while the view model's message is null.
        message?.let { Text(it, Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.primary) }
    }
}
