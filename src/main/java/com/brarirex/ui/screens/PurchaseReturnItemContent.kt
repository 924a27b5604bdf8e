/*
 * Renders the editable fields for one purchase-return line inside a lazy list: a stock summary, a
 * quantity field and a return-value field. All three read and write caller-owned MutableState, so
 * each edit goes straight back to the parent screen. The picked material pair supplies the unit
 * label, and the optional stock row supplies the amount and average price.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.MaterialStock
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.digitsOnly

// ─── فیلدهای مقدار و مبلغ یک قلم برگشت خرید ──────────────────────────────────────

@Composable
internal fun LazyItemScope.PurchaseReturnItemContent(
    stockOf:     MaterialStock?,
    pickedMat:   MutableState<Pair<String, String>?>,
    qty:         MutableState<String>,
    amount:      MutableState<String>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val s = stockOf
        // With no stock row, the current stock shows as 0.0.
        val curAmt = s?.amount ?: 0.0
        // The caller must set pickedMat before composing this, since !! throws on null; its second
        // value is used as the unit label.
        val u1 = pickedMat.value!!.second
        // A null or non-positive average drops the suffix; 1250.7 is shown as 1250, because toLong
        // truncates before afn formats it.
        val avg  = s?.avgPrice?.takeIf { it > 0 }
        val suffix = avg?.let { " • میانگین قیمت هر واحد: ${it.toLong().afn()}" } ?: ""
        val stockInfo = "موجودی فعلی: $curAmt $u1$suffix"
        Text(stockInfo,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall)

        // Typed text passes through decimalOnly before it is stored in qty, and the keyboard is
        // set to decimal input.
        OutlinedTextField(value = qty.value, onValueChange = { qty.value = it.decimalOnly() },
            label = { Text("مقدار ($u1)*") }, modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true)
        // The amount is filtered with digitsOnly instead, and no keyboard type is set here.
        OutlinedTextField(value = amount.value, onValueChange = { amount.value = it.digitsOnly() },
            label = { Text("قیمت (ارزش برگشت)") }, modifier = Modifier.fillMaxWidth(),
            singleLine = true)
    }
}
