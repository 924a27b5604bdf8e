/*
 * Click handler that marks the given draft line as the one whose picker is open, by storing its
 * key.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.ui.vm.DraftLine

internal class OpenLinePickerAction(
    val line: DraftLine, val pickerFor: MutableState<Long?>,
): Function0<Unit> {
    override operator fun invoke() {
        this.pickerFor.value = this.line.key
    }
}
