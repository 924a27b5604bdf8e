/*
 * Draws a full-width button for a lazy list that opens the picker by setting the shared pickerOpen
 * state to true.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class PickerButtonItem(private val pickerOpen: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Remembering the lambda keeps one onClick across recompositions, so Button gets a stable
        // handler.
        val onClick = remember {
            {
                // Only opens the picker; MyWorkItemContent sets it back to false when a label is
                // picked.
                pickerOpen.value = true
            }
        }
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            pickerButtonLabel()
        }
    }
}
