package com.brarirex.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.brarirex.licence.LicenceGate

/**
 * Tells the user, once per session, that the licence leaves this device read-only; [onFix]
 * opens the licence screen.
 */
@Composable
fun LicenceRefusalDialog(onFix: () -> Unit) {
    val view by LicenceGate.view.collectAsState()
    var dismissed by rememberSaveable { mutableStateOf(false) }
    val v = view
    if (dismissed || v == null || !v.needsLicence) return
    AlertDialog(
        onDismissRequest = { dismissed = true },
        confirmButton = { TextButton(onClick = { dismissed = true; onFix() }) { Text("واردکردنِ لایسنس") } },
        dismissButton = { TextButton(onClick = { dismissed = true }) { Text("فقط دیدن") } },
        title = { Text("دفتر فقط‌خواندنی است") },
        text = { Text(v.refusal) },
    )
}
