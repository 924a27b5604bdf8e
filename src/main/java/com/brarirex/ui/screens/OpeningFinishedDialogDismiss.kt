/*
 * Renders a text button that calls onDismiss directly when clicked, with no enabled check.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun OpeningFinishedDialogDismiss(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { Text("لغو") }
}
