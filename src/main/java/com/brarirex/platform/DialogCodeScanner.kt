// Stand-in for the camera code scanner: the camera is a device, so this asks for the scanned text
// in a dialog and hands it on as if it had been read from a QR code or barcode.
package com.brarirex.platform

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.brarirex.ui.platform.AppAlertDialog

object DialogCodeScanner : CodeScanner {
    @Composable
    override fun rememberStart(prompt: String, onCode: (String) -> Unit, onError: (String) -> Unit): () -> Unit {
        var open by remember { mutableStateOf(false) }
        var text by remember { mutableStateOf("") }
        if (open) {
            AppAlertDialog(
                onDismissRequest = { open = false },
                title = { Text(prompt) },
                text = { OutlinedTextField(text, { text = it }, label = { Text("متنِ کد") }, singleLine = true) },
                confirmButton = {
                    TextButton(
                        onClick = { open = false; onCode(text.trim()) },
                        enabled = text.isNotBlank(),
                    ) { Text("تأیید") }
                },
                dismissButton = { TextButton(onClick = { open = false }) { Text("انصراف") } },
            )
        }
        return { text = ""; open = true }
    }
}
