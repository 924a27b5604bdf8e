package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.fa

/**
 * Button label made of an icon, an 8dp gap, then text with the registered customer count.
 */
internal class PickerButtonLabel(
    val customers: State<List<String>>,
): Function3<RowScope, Composer?, Int, Unit> {
    override operator fun invoke(scope: RowScope, composer: Composer?, flags: Int) {
        // Bit 0 clear with bit 4 set means nothing changed, so a skipping composer keeps the last
        // label.
        if ((flags and 17) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(519340096,
                flags,
                -1,
                "com.brarirex.ui.screens.NewSaleScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NewSaleScreen.kt:226)")
        }
        Icon(Icons.Default.PersonSearch, null, null, 0L, composer, 48, 12)
        Spacer(Modifier.width(8.dp), composer, 6)
        // An empty list gets its own message instead of a zero count, and the size is passed
        // through fa before display.
        val str = if (this.customers.value.isEmpty()) "هنوز مشتری\u200cای ثبت نشده" else "انتخاب از مشتریانِ ثبت\u200cشده (${fa(this.customers.value.size)})"
        Text(str,
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
