package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.brarirex.lan.WorkLine
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa

// ================= HUB: WORK =================

@Composable
private fun WorkCard(w: WorkLine, onDone: (Int) -> Unit) {
    // The entered quantity resets whenever a different work line is shown.
    var qty by remember(w.id) { mutableStateOf(w.qty.toString()) }
    // Empty input, or a digit string too long for Int, parses to 0 and keeps the button disabled.
    val done = qty.toIntOrNull() ?: 0
    Glass {
        Text("${w.orderCode} ${w.designCode.takeIf { it.isNotBlank() }?.let { "($it)" } ?: ""} — ${w.qty.fa()} عدد", fontWeight = FontWeight.SemiBold)
        Text("کارمزدِ فی‌عدد ${w.unitWage.afn()} • از ${PersianDate.short(w.createdAt)}", style = MaterialTheme.typography.labelSmall)
        OutlinedTextField(
            value = qty,
            onValueChange = { qty = it.digitsOnly() },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("تعداد تحویلی") },
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
        // Reporting is allowed only for 1 up to the assigned quantity, so a zero or an over-count
        // can't be sent; when w.qty is 0 the range is empty and the button never enables.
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
    var text by remember { mutableStateOf("") }
    Glass {
        // Typed or pasted text is cut to 300 characters.
        OutlinedTextField(text, { text = it.take(300) }, label = { Text("یادداشت کوتاه …") }, modifier = Modifier.fillMaxWidth())
        // The field clears after sending; blank text can't be sent.
        OutlinedButton(
            { onSend(text); text = "" },
            enabled = text.isNotBlank()
        ) { Text("ثبت یادداشت") }
    }
}
