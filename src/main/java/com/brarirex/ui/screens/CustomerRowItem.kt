/*
 * Renders the buyer row of the new-sale screen as a lazy-list item. It shows a PartyRow with the
 * current customer and sends edits to the view model through a remembered SetCustomerRef. A hint
 * is chosen from the prepay amount and the new-customer flag.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.NewSaleUi
import com.brarirex.ui.vm.NewSaleViewModel

internal class CustomerRowItem(
    val vm: NewSaleViewModel,
    val ui: State<NewSaleUi>,
    val customerIsNew: State<Boolean>,
): Function3<LazyItemScope, Composer?, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, composer: Composer?, flags: Int) {
        // The body is skipped only when bit 16 is set, bit 0 is clear and the composer is
        // skipping.
        if ((flags and 17) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1046886195,
                flags,
                -1,
                "com.brarirex.ui.screens.NewSaleScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NewSaleScreen.kt:203)")
        }
        // Reading ui and customerIsNew through value here and in the hint subscribes this item to
        // both. The hint checks prepay first, so a prepay of 500 shows the prepay text even when
        // customerIsNew is true.
        val value = ui.value.customer
        composer!!.startReplaceGroup(5004770)
        val changedInstance = composer.changedInstance(vm)
        var rememberedValue = composer.rememberedValue()
        // Remade only on the first run or when the vm instance changes.
        if (changedInstance || rememberedValue === Composer.Empty) {
            rememberedValue = SetCustomerRef(vm)
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceGroup()
        // Hint under the row: prepay held, new customer, or registered customer
        PartyRow("خریدار",
            value,
            true,
            rememberedValue as Function1<String?, Unit>,
            if (ui.value.prepay > 0L) {
                "بیعانه\u0654 نزدِ ما: ${afn(ui.value.prepay)}"
            } else if (customerIsNew.value) "خریدار جدید — با ثبتِ فاکتور ساخته می\u200cشود" else if (ui.value.customer.isNotBlank()) "مشتریِ ثبت\u200cشده" else null,
            composer,
            390,
            0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
