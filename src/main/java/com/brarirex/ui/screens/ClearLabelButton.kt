/*
 * Renders a text button whose click sets both state holders it was given, the label target and the
 * label error, back to null.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.brarirex.data.entities.FinishedStock

/**
 * Dismiss button of the label dialog: clears the label target and the print error.
 */
class ClearLabelButton(
    private val labelTarget: MutableState<FinishedStock?>,
    private val labelError: MutableState<String?>,
) {

    @Composable
    operator fun invoke() {
        // Remembered without keys, so the lambda built on first composition is reused and keeps
        // the state holders it captured then.
        val onClick: () -> Unit = remember {
            {
                labelTarget.value = null
                labelError.value = null
            }
        }
        TextButton(
            onClick = onClick,
        ) {
            Text(text = "بستن")
        }
    }
}
