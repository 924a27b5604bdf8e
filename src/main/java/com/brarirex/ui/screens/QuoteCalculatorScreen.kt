/*
 * Works out a price quote from six text fields kept in saveable state, recomputing it on every
 * recomposition. Each field is a QuoteField that filters keystrokes. The numbers are read with
 * null-returning parsing, so an empty or unreadable field counts as zero instead of failing.
 * Metres are the only decimal input, and all money stays in whole Long units. The card at the
 * bottom shows the cost, the price of a piece and the order total.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.digitsOnly
import kotlin.math.roundToLong

/** One number field of the calculator; [decimal] lets a point through. */
@Composable
private fun QuoteField(label: String, value: MutableState<String>, decimal: Boolean = false) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = if (decimal) it.decimalOnly() else it.digitsOnly() },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = if (decimal) KeyboardType.Decimal else KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * A price quote worked out by hand: the fabric of one piece (metres × price of a metre), its
 * sewing wage and other costs make the cost of a piece; the profit percent on top gives the
 * price of a piece, and the count the whole order's price. Nothing is saved.
 */
@Composable
fun QuoteCalculatorScreen(onBack: () -> Unit) {
    // rememberSaveable keeps the typed text across configuration changes. The count starts at one,
    // so the total equals the piece price until the count is changed.
    val qty = rememberSaveable { mutableStateOf("1") }
    val metres = rememberSaveable { mutableStateOf("") }
    val metrePrice = rememberSaveable { mutableStateOf("") }
    val wage = rememberSaveable { mutableStateOf("") }
    val extra = rememberSaveable { mutableStateOf("") }
    val profit = rememberSaveable { mutableStateOf("") }
    // Metres may be fractional but the metre price is whole, and the product is rounded to a whole
    // unit. For example, 1.5 m × 333 = 499.5, which roundToLong turns into 500.
    val fabric = ((metres.value.toDoubleOrNull() ?: 0.0) * (metrePrice.value.toLongOrNull() ?: 0L)).roundToLong()
    val cost = fabric + (wage.value.toLongOrNull() ?: 0L) + (extra.value.toLongOrNull() ?: 0L)
    // This is integer arithmetic: it multiplies before it divides, and the division truncates. For
    // example, cost 1,250 at 15 % gives 1,250 + 18,750 / 100 = 1,250 + 187 = 1,437.
    val price = cost + cost * (profit.value.toLongOrNull() ?: 0L) / 100
    // A blank or unreadable count gives zero, so the order total shows zero.
    val count = qty.value.toLongOrNull() ?: 0L
    AppScreen("قیمت‌دهی", onBack) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { QuoteField("تعداد", qty) }
            item { QuoteField("پارچهٔ هر عدد (متر)", metres, decimal = true) }
            item { QuoteField("قیمت هر متر پارچه (افغانی)", metrePrice) }
            item { QuoteField("کارمزد دوخت هر عدد (افغانی)", wage) }
            item { QuoteField("هزینه‌های دیگر هر عدد (افغانی)", extra) }
            item { QuoteField("سود (درصد)", profit) }
            item {
                AppCard {
                    Text("تمام‌شدهٔ هر عدد: ${afn(cost)}")
                    Text("قیمت هر عدد: ${afn(price)}", fontWeight = FontWeight.Bold)
                    // The total is the already truncated piece price times the count. For example,
                    // 1,437 × 10 = 14,370, not 14,375.
                    Text("قیمت کل سفارش: ${afn(price * count)}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
