package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.brarirex.ui.platform.AppDropdownMenuItem
import com.brarirex.ui.vm.MoneyMoveUi
import com.brarirex.ui.vm.PayeeOption
import kotlin.jvm.functions.Function3

internal class PayeeDropdownContent(
    private val uiState: State<MoneyMoveUi>,
    private val typeState: MutableState<String>,
    private val pickerOpenState: MutableState<Boolean>,
    private val nameState: MutableState<String>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the change bits show no input changed and the composer allows skipping, the whole
        // body is skipped and the previous items stay on screen.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) traceEventStart(
            1975331656, changed, -1,
            "com.brarirex.ui.screens.MoneyMoveScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MoneyMoveScreen.kt:173)"
        )
        val options: List<PayeeOption> = uiState.value.of(typeState.value)
        // The placeholder branch sits in its own group, so the slots that follow line up whether
        // or not it runs.
        composer.startReplaceGroup(-81820398)
        // Placeholder item when there are no payees of the selected type
        if (options.isEmpty()) {
            val text = `ComposableSingletons$MoneyMoveScreenKt`.`lambda$-703141636`
            composer.startReplaceGroup(5004770)
            var closePicker = composer.rememberedValue()
            // This handler reads only pickerOpenState, so it is built once and then reused.
            if (closePicker === Composer.Empty) {
                closePicker = {
                    pickerOpenState.value = false
                }
                composer.updateRememberedValue(closePicker)
            }
            composer.endReplaceGroup()
            AppDropdownMenuItem(text, closePicker as () -> Unit, false, composer, 438, 0)
        }
        composer.endReplaceGroup()
        for (option in options) {
            val row = rememberComposableLambda(635650919, true, PayeeOptionRow(option), composer, 54)
            composer.startReplaceGroup(-1746271574)
            val optionChanged = composer.changed(option)
            var selectOption = composer.rememberedValue()
            // The select handler is rebuilt only when this option differs from the one remembered
            // in this slot, so each row's click keeps pointing at its own option.
            if (optionChanged || selectOption === Composer.Empty) {
                // Selecting an option stores its name and then closes the picker.
                selectOption = {
                    nameState.value = option.name
                    pickerOpenState.value = false
                }
                composer.updateRememberedValue(selectOption)
            }
            composer.endReplaceGroup()
            AppDropdownMenuItem(row, selectOption as () -> Unit, false, composer, 6, 4)
        }
        if (isTraceInProgress()) traceEventEnd()
    }
}
