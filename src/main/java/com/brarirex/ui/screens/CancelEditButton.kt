/*
 * Text button that ends editing without saving anything, by setting the shared edit-target state
 * back to null.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedStock

@Composable
internal fun CancelEditButton(
    editTargetState: MutableState<FinishedStock?>,
) {
    TextButton(onClick = { editTargetState.value = null }) { Text("انصراف") }
}
