/*
 * Renders one finished-stock item as a sale form, and because the class is itself a composable
 * function type, the host screen can place an instance wherever it expects a composable lambda.
 * Text fields write straight into the MutableState objects handed in, and each recomposition reads
 * them back. From them it derives the line total, discount, prepayment credit, cash and remaining
 * debt as local values, so no derived figure is kept between passes. The view model is called only
 * for photo changes, the customer's prepayment comes from the FinishedSaleUi state, and the
 * suggestion list comes from customerNames.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedStock
import com.brarirex.platform.Photos
import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.components.SinglePhotoPicker
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.isShortage
import com.brarirex.ui.format.stockText
import com.brarirex.ui.vm.FinishedSaleUi
import com.brarirex.ui.vm.FinishedSaleViewModel

/** Per-item content of the finished-goods warehouse screen.
 *
 *  Shows the stock line and photo, owns the 5 input fields (qty/price/discount/customer/received),
 *  and computes the line total, discount, prepayment credit and received breakdown live.
 *  Photo changes go through `vm.setPhoto`.
 *
 *  The state for the fields is hoisted to the host screen and forwarded via the constructor. */
class FinishedWarehouseItemContent(
    private val item: FinishedStock,
    private val vm: FinishedSaleViewModel,
    private val photos: Photos,
    private val qtyText: MutableState<String>,
    private val priceText: MutableState<String>,
    private val discountText: MutableState<String>,
    private val customer: MutableState<String>,
    private val receivedText: MutableState<String>,
    private val customerNames: State<List<String>>,
    private val usePrepay: MutableState<Boolean>,
    private val ui: State<FinishedSaleUi>,
) : @Composable () -> Unit {
    /**
     * Every hoisted state is read during this call, so an edit to any field recomposes the block
     * and recomputes every figure below.
     */
    @Composable
    override fun invoke() {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The stock line joins stockText of the quantity with the size only when
                        // the size is not blank, and it switches to the error colour when
                        // isShortage reports a shortage for that quantity.
                        Text(
                            "${stockText(item.qty)}${if (item.size.isNotBlank()) " • سایز ${item.size}" else ""}",
                            style = MaterialTheme.typography.bodySmall,
                            color = if (isShortage(item.qty)) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // The shortage notice shows only in the same case that turns the stock
                        // line red.
                        if (isShortage(item.qty)) {
                            Text(
                                "این طرح کسری دارد. فروشِ تازه کسری را بیشتر می‌کند؛ با ورودِ بعدیِ همین کالا خودش تسویه می‌شود.",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.error,
                            )
                        }
                        // Per-finished-good photo; replaced or removed files are deleted through `photos`.
                        SinglePhotoPicker(item.photoFile, showButtons = true,
                            onPicked = remember(vm, item, photos) { { name: String -> vm.setPhoto(item, name) { photos.delete(it) } } },
                            onCleared = remember(vm, item, photos) { { vm.setPhoto(item, "") { photos.delete(it) } } })
                        // Each numeric field passes every keystroke through digitsOnly before
                        // storing it, and the remember key keeps one handler instance per state
                        // object across recompositions.
                        val qty = qtyText.value
                        OutlinedTextField(
                            value = qty, onValueChange = remember(qtyText) { { qtyText.value = it.digitsOnly() } },
                            label = { Text("تعداد") }, singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        val price = priceText.value
                        OutlinedTextField(
                            value = price, onValueChange = remember(priceText) { { priceText.value = it.digitsOnly() } },
                            label = { Text("قیمت هر عدد (افغانی)") }, singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        val discount = discountText.value
                        OutlinedTextField(
                            value = discount, onValueChange = remember(discountText) { { discountText.value = it.digitsOnly() } },
                            label = { Text("تخفیف (افغانی) — اختیاری") }, singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Customer text is stored exactly as typed, with no filtering, unlike the
                        // numeric fields.
                        val customerValue = customer.value
                        OutlinedTextField(
                            value = customerValue, onValueChange = remember(customer) { { customer.value = it } },
                            label = { Text("مشتری (نام یا شماره — بدهکاری/بیعانه روی این)") }, singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Picking a suggestion overwrites the customer field with the chosen
                        // entry, and NameSuggestions receives the current text and the full name
                        // list.
                        NameSuggestions(current = customer.value, all = customerNames.value,
                            onPick = remember(customer) { { customer.value = it } })

                        // Empty or unparsable input counts as zero, so a half-filled form still
                        // yields totals. For example, qty "3" and price "500" give a line of 1500,
                        // discount "2000" is clamped to 1500 so due becomes 0, and discount "200"
                        // gives a due of 1300.
                        val count = qty.toIntOrNull() ?: 0
                        val unitPrice = price.toLongOrNull() ?: 0L
                        val line = count * unitPrice
                        val disc = (discount.toLongOrNull() ?: 0L).coerceIn(0L, line)
                        val due = line - disc
                        // The total row appears only when both count and unit price are positive,
                        // and a due of zero after a full discount still shows it.
                        if (count > 0 && unitPrice > 0L) {
                            val totalLine = if (disc > 0) "جمع فروش: ${due.afn()} (پس از ${disc.afn()} تخفیف)"
                                            else "جمع فروش: ${due.afn()}"
                            Text(
                                totalLine,
                                fontWeight = FontWeight.SemiBold,
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }

                        // Prepayment credit: when enabled, the customer's prepayment covers up to the amount due.
                        val prepay = ui.value.prepayOfCustomer
                        val usePrepayValue = usePrepay.value
                        // The credit never exceeds the due amount: with due 1300, a prepayment of
                        // 1000 gives a credit of 1000 and a prepayment of 2000 gives 1300, while
                        // an unchecked box gives 0.
                        val prepayCredit = if (usePrepayValue) minOf(prepay, due) else 0L
                        // The checkbox is offered only when there is both a prepayment and
                        // something to pay, but the stored usePrepay flag still feeds prepayCredit
                        // above when the checkbox is hidden, and minOf then yields 0 if either the
                        // prepayment or the due amount is 0.
                        if (prepay > 0L && due > 0L) {
                            Row(verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                val usePrepayChecked = usePrepay.value
                                Checkbox(checked = usePrepayChecked, onCheckedChange = remember(usePrepay) { { usePrepay.value = it } })
                                Text("بیعانهٔ قبلی: ${prepay.afn()} — کم شود",
                                    style = MaterialTheme.typography.bodySmall)
                            }
                        }

                        // The received field and the breakdown exist only when something is owed,
                        // so a zero-due sale shows neither of them.
                        if (due > 0L) {
                            val receivedValue = receivedText.value
                            OutlinedTextField(
                                value = receivedValue, onValueChange = remember(receivedText) { { receivedText.value = it.digitsOnly() } },
                                label = { Text("دریافتی (افغانی)") }, singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // 3-way split: PREPAY portion (debits a prepayment, NOT cash), then CASH received, then the
                            // remainder is a debt. `cash` is what actually arrived (≤ due − prepayCredit).
                            val afterCredit = due - prepayCredit
                            // An empty received field defaults to the whole remaining amount, so
                            // cash equals afterCredit and debt is 0, while a typed amount is
                            // clamped into 0..afterCredit. For example, with due 1300 and credit
                            // 1000, afterCredit is 300: received "200" gives cash 200 and debt
                            // 100, and "900" is cut to 300.
                            val rRaw = receivedValue.toLongOrNull()
                            val cash = (rRaw ?: afterCredit).coerceIn(0L, afterCredit)
                            val debt = afterCredit - cash
                            // The prepayment segment appears only with a positive credit and the
                            // debt segment only with a positive remainder, while the cash segment
                            // is always shown, even at 0.
                            val breakdown = buildString {
                                if (prepayCredit > 0) append("از بیعانه ${prepayCredit.afn()} • ")
                                append("نقد ${cash.afn()}")
                                if (debt > 0) append(" • باقی‌ماندهٔ طلب ${debt.afn()}")
                            }
                            // The error colour marks an unpaid remainder, and a fully covered sale
                            // shows in the primary colour.
                            Text(breakdown, style = MaterialTheme.typography.bodySmall,
                                color = if (debt > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
                        }
                    }
    }
}
