/*
 * Draws the message with 12dp padding. It uses onErrorContainer or onPrimaryContainer so the text
 * contrasts with the card background chosen from the same isError flag.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.OrderDetailUi

@Composable
internal fun ColumnScope.OrderDetailMessageText(msg: String, ui: State<OrderDetailUi>) {
    // Reading ui.value here means a change to isError recomposes this text with the new colour.
    Text(
        text = msg,
        modifier = Modifier.padding(12.dp),
        color = if (ui.value.isError) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onPrimaryContainer,
    )
}
