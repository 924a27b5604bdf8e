/*
 * Renders the recount form for one stock item: a summary line, a field for the counted number and
 * a free-text note field. The caller owns both text states and passes in `counted` and `diff`
 * already derived, so this column only displays them. Hint lines below the fields depend on those
 * two values.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa

@Composable
internal fun CountFieldsColumn(
    item: FinishedStock,
    counted: Int?,
    countedTextState: MutableState<String>,
    noteState: MutableState<String>,
    diff: Int,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The size part is added only when it is not blank. Items without a size show just the
        // recorded quantity and the unit cost.
        Text(
            "در انبار ثبت است: ${item.qty.fa()} عدد" +
                (if (item.size.isNotBlank()) " • سایز ${item.size}" else "") +
                " • بهای هر عدد ${item.avgCost.afn()}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Each edit is passed through `digitsOnly` before it is stored. A null `counted` marks
        // this field as an error.
        OutlinedTextField(
            value = countedTextState.value,
            onValueChange = { v -> countedTextState.value = digitsOnly(v) },
            label = { Text("تعداد شمرده‌شده") },
            isError = counted == null,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = noteState.value,
            onValueChange = { v -> noteState.value = v },
            label = { Text("علت اختلاف (اختیاری)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // This hint shows only for a parsed count that differs from the record. A negative `diff`
        // means fewer items were counted and is shown as its absolute value. For example, -3 shows
        // 3 in the error colour.
        if (diff != 0 && counted != null) {
            val msg = if (diff < 0) {
                (-diff).fa() + " عدد کم می‌شود — بهایش به هزینه\u0654 کسری می‌رود، پس دفتر و انبار با هم می‌خوانند."
            } else {
                diff.fa() + " عدد اضافه می‌شود، با بهای هر عدد ${item.avgCost.afn()}."
            }
            Text(
                msg,
                style = MaterialTheme.typography.labelSmall,
                color = if (diff < 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
            )
        }
        // Only a count of exactly zero adds the note that the item leaves the stock list while its
        // sales history stays.
        if (counted == 0) {
            Text(
                "با صفر شدن، این کالا از فهرست\u0650 انبار برداشته می‌شود. تاریخچه\u0654 فروش‌هایش سر\u0650 جایش می‌مان\u064eد.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
