/*
 * Lays out a column of helper text and five text fields, each bound to a MutableState that the
 * caller creates and remembers. Every keystroke writes straight back into its state, and Compose
 * redraws each field from that state, so the fields keep no copy of their own. The same state
 * objects can be read elsewhere, as the confirm button does when it trims and parses them.
 * Quantity and cost pass through digitsOnly before they are stored, while name, size and note keep
 * the raw input.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.digitsOnly

/**
 * محتوای دیالوگ موجودی اول‌دوره.
 */
@Composable
internal fun OpeningFinishedDialogContent(
    nameState: MutableState<String>,
    sizeState: MutableState<String>,
    qtyTextState: MutableState<String>,
    costTextState: MutableState<String>,
    noteState: MutableState<String>,
) {
    // Children stack in declaration order with 12dp between each, so the order here is the
    // on-screen order.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The smaller type and muted onSurfaceVariant colour set this text apart from the input
        // fields as guidance.
        Text(
            "\u0628\u0631\u0627\u06cc \u06a9\u0627\u0644\u0627\u06cc \u0622\u0645\u0627\u062f\u0647\u200c\u0627\u06cc \u06a9\u0647 \u0647\u0645\u06cc\u0646 \u062d\u0627\u0644\u0627 \u062f\u0631 \u0627\u0646\u0628\u0627\u0631 \u0627\u0633\u062a \u0648\u0644\u06cc \u062f\u0631 \u0627\u067e \u062b\u0628\u062a \u0646\u0634\u062f\u0647. \u0627\u06cc\u0646 \u062a\u0648\u0644\u06cc\u062f \u0646\u06cc\u0633\u062a \u0648 \u067e\u0648\u0644\u06cc \u062c\u0627\u0628\u0647\u200c\u062c\u0627 \u0646\u0645\u06cc\u200c\u06a9\u0646\u062f\u061b " +
                "\u0634\u0645\u0627\u0631\u0634\u0650 \u0634\u0631\u0648\u0639 \u0627\u0633\u062a. \u06a9\u0627\u0644\u0627\u06cc\u06cc \u06a9\u0647 \u062f\u0631 \u06a9\u0627\u0631\u06af\u0627\u0647 \u062f\u0648\u062e\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f \u062e\u0648\u062f\u0634 \u0627\u0632 \u0645\u0631\u062d\u0644\u0647\u0654 \u00ab\u0646\u0638\u0627\u0631\u062a\u00bb \u0648\u0627\u0631\u062f \u0645\u06cc\u200c\u0634\u0648\u062f.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // The asterisk in the label marks the field like the quantity and cost labels, but nothing
        // in this function enforces it, so any check happens outside.
        OutlinedTextField(
            value = nameState.value, onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(), label = { Text("نام کالا (مدل) *") },
            singleLine = true,
        )
        // Size and quantity share one row, and Top alignment keeps their tops level if their
        // heights ever differ.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Both fields use weight(1f), so they split the width left after the spacing and
            // spacer evenly.
            OutlinedTextField(
                value = sizeState.value, onValueChange = { sizeState.value = it },
                modifier = Modifier.weight(1f), label = { Text("سایز(ها)") },
                singleLine = true,
            )
            // The row's 8dp arrangement spacing applies on both sides of this 4dp spacer, so the
            // gap between the two fields is 8 + 4 + 8 = 20dp.
            Spacer(Modifier.width(4.dp))
            // The state stores digitsOnly's result rather than the raw input, so characters it
            // removes never reach the quantity text; the Number keyboard type alone would not stop
            // pasted text.
            OutlinedTextField(
                value = qtyTextState.value,
                onValueChange = { qtyTextState.value = digitsOnly(it) },
                modifier = Modifier.weight(1f), label = { Text("تعداد *") },
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        // Cost is filtered the same way, yet digits that fail toLongOrNull, such as a run too long
        // for a Long, are still sent as 0 by the confirm button.
        OutlinedTextField(
            value = costTextState.value,
            onValueChange = { costTextState.value = digitsOnly(it) },
            modifier = Modifier.fillMaxWidth(), label = { Text("ارزش هر دست (افغانی) *") },
            singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // The note is optional and stored unfiltered.
        OutlinedTextField(
            value = noteState.value, onValueChange = { noteState.value = it },
            modifier = Modifier.fillMaxWidth(), label = { Text("یادداشت (اختیاری)") },
            singleLine = true,
        )
    }
}
