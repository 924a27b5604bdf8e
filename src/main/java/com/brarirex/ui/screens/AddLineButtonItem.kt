/*
 * Renders a full-width outlined button that adds a sale line, as the body of a lazy-list item. On
 * each run it either skips because its caller reports no change, or reuses a remembered
 * AddLineAction tied to the current view model and passes it as the button's click handler. The
 * button's label comes from a shared static composable.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.brarirex.ui.vm.NewSaleViewModel

internal class AddLineButtonItem(
    val vm: NewSaleViewModel,
): Function3<LazyItemScope, Composer?, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, composer: Composer?, flags: Int) {
        // Skips only when bit 16 is set, bit 0 is clear and the composer is skipping; for example,
        // flags 16 can skip, while flags 17 always runs the body.
        if ((flags and 17) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-277570351,
                flags,
                -1,
                "com.brarirex.ui.screens.NewSaleScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NewSaleScreen.kt:263)")
        }
        composer!!.startReplaceGroup(5004770)
        val changedInstance = composer.changedInstance(vm)
        var rememberedValue = composer.rememberedValue()
        // A new AddLineAction is made only on the first composition or when the view model
        // instance changes, so clicks reach the current model.
        if (changedInstance || rememberedValue === Composer.Empty) {
            rememberedValue = AddLineAction(vm)
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceGroup()
        OutlinedButton((rememberedValue as Function0<*>) as Function0<Unit>,
            Modifier.fillMaxWidth(),
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            `ComposableSingletons$NewSaleScreenKt`.`lambda$22585155`,
            composer,
            0x30000030,
            508)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
