/*
 * Renders a text button that, once the caller reports ready, passes the trimmed name, size and
 * note, the given quantity, and the cost text parsed to a Long to onConfirm.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun OpeningFinishedDialogConfirm(
    onConfirm: (String, String, Int, Long, String) -> Unit,
    qty: Int,
    ready: Boolean,
    nameState: MutableState<String>,
    sizeState: MutableState<String>,
    costTextState: MutableState<String>,
    noteState: MutableState<String>,
) {
    // Clicks are ignored while ready is false; cost text that fails toLongOrNull is sent as 0.
    TextButton(
        enabled = ready,
        onClick = {
            onConfirm(
                nameState.value.trim(), sizeState.value.trim(), qty,
                costTextState.value.toLongOrNull() ?: 0L, noteState.value.trim(),
            )
        },
    ) { Text("افزودن موجودی") }
}
