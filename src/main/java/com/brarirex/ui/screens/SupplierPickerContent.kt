/*
 * Lays out the label of the supplier-picker control as a search icon, an 8 dp gap and a text. The
 * text depends only on how many names the suppliers list holds.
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

@Composable
internal fun RowScope.SupplierPickerContent(suppliers: State<List<String>>) {
    // A null contentDescription makes accessibility services skip the icon, so the text beside it
    // carries the meaning.
    Icon(Icons.Default.PersonSearch, contentDescription = null)
    Spacer(Modifier.width(8.dp))
    // An empty list shows a "no supplier registered yet" message. Otherwise the label shows the
    // list size passed through fa(), for example three names give the count 3 in that form.
    Text(
        if (suppliers.value.isEmpty()) "هنوز تأمین‌کننده‌ای ثبت نشده"
        else "انتخاب از تأمین‌کنندگان (${(suppliers.value.size).fa()})",
    )
}
