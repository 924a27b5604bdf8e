/*
 * Fills a row-scoped button label with a search icon, an 8 dp gap and a text that depends on how
 * many registered customers exist.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.fa

internal class PickerButtonLabel(
    val customers: State<List<String>>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.Default.PersonSearch, null)
        Spacer(Modifier.width(8.dp))
        // An empty list shows the placeholder text; with three customers, the label ends with
        // fa(3) in parentheses.
        val str = if (this.customers.value.isEmpty()) "هنوز مشتری\u200cای ثبت نشده" else "انتخاب از مشتریانِ ثبت\u200cشده (${fa(this.customers.value.size)})"
        Text(str)
    }
}
