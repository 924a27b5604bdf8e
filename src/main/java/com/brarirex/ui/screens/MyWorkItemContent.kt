/*
 * Renders one full-width text button per label string in items. Tapping one saves it through
 * WorkerPrefs, copies it into myLabelState and closes the picker by clearing pickerOpenState.
 * These states must be the ones the screen reads, or the change won't show.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.brarirex.prefs.Settings
import com.brarirex.prefs.WorkerPrefs

internal class MyWorkItemContent(
    private val items: List<String>,
    private val settings: Settings,
    private val myLabelState: MutableState<String>,
    private val pickerOpenState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list must be sized from this same list.
        val s = items[index]
        // Picking a label stores it, updates the screen state and closes the picker.
        val onClick = remember(settings, s) {
            {
                // The setting is saved before either state write, so the screen updates only after
                // this call returns.
                WorkerPrefs.setMyLabel(settings, s)
                myLabelState.value = s
                pickerOpenState.value = false
            }
        }
        TextButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = s)
        }
    }
}
