package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Full-width outlined button that opens the customer picker, and its label follows the size of
 * customers.
 */
internal class CustomerPickerButton(
    val showCustomerPicker: MutableState<Boolean>,
    val customers: State<List<String>>,
): Function3<LazyItemScope, Composer?, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, composer: Composer?, flags: Int) {
        if ((flags and 17) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(219184590,
                flags,
                -1,
                "com.brarirex.ui.screens.NewSaleScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NewSaleScreen.kt:222)")
        }
        composer!!.startReplaceGroup(5004770)
        var rememberedValue = composer.rememberedValue()
        // Created only on the first composition with no keys, so it keeps writing to the
        // showCustomerPicker captured then.
        if (rememberedValue === Composer.Empty) {
            // Opens the customer picker
            rememberedValue = {
                showCustomerPicker.value = true
            }
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceGroup()
        // The label reads customers.value inside its own lambda, so a change in the list refreshes
        // only the label.
        OutlinedButton(rememberedValue as Function0<Unit>,
            Modifier.fillMaxWidth(),
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            rememberComposableLambda(519340096,
                true,
                PickerButtonLabel(this.customers),
                composer,
                54),
            composer,
            0x30000036,
            508)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
