/*
 * Renders one row of the customer picker list: the entry at the given index becomes a full-width
 * text button labelled by CustomerOptionLabel. The item first folds change bits for scope and
 * index into a dirty mask and may skip its body. Otherwise it looks up the customer, reuses or
 * rebuilds a remembered PickCustomerAction, and then emits the button inside two nested replace
 * groups.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.brarirex.ui.vm.NewSaleViewModel

class CustomerPickerItem(
    val items: List<String>,
    val vm: NewSaleViewModel,
    val showCustomerPicker: MutableState<Boolean>,
): Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, flags: Int) {
        sourceInformation(composer!!, "C178@8826L22:LazyDsl.kt#428nma")
        // Dirty bits: scope in bits 1-2, index in bits 4-5
        var dirty = flags
        if ((flags and 6) == 0) {
            dirty = flags or (if (composer.changed(scope)) 4 else 2)
        }
        if ((flags and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // shouldExecute gets false only when dirty masked with 147 equals 146. For example, flags
        // 146 leave dirty at 146, because both field bits are already set, so the body may be
        // skipped.
        if (!composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }
        // List.get throws if index is outside items, so the caller's item count must match this
        // list.
        val customer = this.items.get(index)
        composer.startReplaceGroup(-74997851)
        composer.startReplaceGroup(-1746271574)
        var changed = composer.changedInstance(this.vm)
        val value = composer.changed(customer)
        changed = changed or value
        var rememberedValue = composer.rememberedValue()
        // Rebuilt when the view model instance or the customer string changes, so each row's click
        // uses that row's current customer.
        if (changed || rememberedValue === Composer.Empty) {
            rememberedValue = PickCustomerAction(this.vm, customer, this.showCustomerPicker)
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceGroup()
        TextButton((rememberedValue as Function0<*>) as Function0<Unit>,
            Modifier.fillMaxWidth(),
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            rememberComposableLambda(339587803,
                true,
                CustomerOptionLabel(customer),
                composer,
                54),
            composer,
            0x30000030,
            508)
        // Closes the group opened before the remembered action; start and end calls must stay
        // paired in this order.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
