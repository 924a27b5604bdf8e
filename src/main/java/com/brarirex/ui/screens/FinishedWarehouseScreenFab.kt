/*
 * Shows the add floating button, labelled with a fixed string, whose click sets addingOpening to
 * true so the caller can react to the flag.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.ui.components.AddFab

@Composable
internal fun FinishedWarehouseScreenFab(
    addingOpening: MutableState<Boolean>
) {
    AddFab(
        "کالای موجود",
        { addingOpening.value = true }
    )
}
