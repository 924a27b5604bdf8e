/*
 * A Compose dialog for recording one delivery against an order: it takes the quantity delivered
 * now, the price per item, whether to draw on the prepayment, and the cash received. The other
 * values are recomputed from these four fields on every recomposition. The quantity limit depends
 * on allowShortage and the stock on hand, and the confirm button stays disabled outside it.
 * Confirming passes the parsed quantity, unit price, clamped cash and applied prepayment to
 * onConfirm; the dialog never changes the order itself.
 */
package com.brarirex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.Order
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.stockText
import com.brarirex.ui.platform.AppAlertDialog

/**
 * پس از «تحویل شد» وارد می‌کنیم: تعداد تحویلی این دفعه، قیمت هر عدد، چقدر از بیعانه وصل شود و چقدر همین‌حالا نقد دریافت شد.
 * تحویل جزئی مجاز است و باقی‌ماندهٔ سفارش بعداً تحویل می‌شود. جمع = تعداد × قیمت هر عدد.
 */
@Composable
fun DeliverDialog(
    order: Order,
    /** تعداد موجودی این طرح در انبار. */
    available: Int,
    prepay: Long,
    onDismiss: () -> Unit,
    onConfirm: (qty: Int, unit: Long, cashReceived: Long, applyPrepay: Long) -> Unit,
    /** مجاز بودن تحویل تا اندازهٔ کلِ باقی‌ماندهٔ سفارش (ثبت کسری) یا فقط تا موجودی. */
    allowShortage: Boolean = true
) {
    // باقی‌ماندهٔ سفارش؛ اگر از موجودی بیشتر باشد، تفاوت به‌عنوان کسری حساب می‌شود.
    val remainingQty = (order.qty - order.deliveredQty).coerceAtLeast(0)
     // Example: qty 10, delivered 4 and available 2 gives remainingQty 6. The limit is 6 when
     // shortage is allowed, or 2 when it is not.
     val maxQty = if (allowShortage) remainingQty else minOf(remainingQty, available)
    // In that example shortageQty is 4. It is zero whenever stock covers the rest of the order.
    val shortageQty = (remainingQty - available).coerceAtLeast(0)
    // Integer division truncates, so agreedPrice 1000 over qty 3 suggests 333. Delivering all 3
    // then totals 999, which triggers the mismatch note in the total line.
    val suggestedUnit = if (order.qty > 0 && order.agreedPrice > 0) order.agreedPrice / order.qty else 0L
    // The state is keyed on order.id, so edits survive recomposition and reset only when a
    // different order is shown. The quantity is prefilled with the current limit.
    var qty by remember(order.id) { mutableStateOf(if (maxQty > 0) maxQty.toString() else "") }
    var unit by remember(order.id) { mutableStateOf(if (suggestedUnit > 0) suggestedUnit.toString() else "") }
    // The checkbox starts ticked only when a prepayment exists.
    var fromPrepay by remember(order.id) { mutableStateOf(prepay > 0) }
    var recvStr by remember(order.id) { mutableStateOf("") }

    // Empty or unparsable input, including a digit string too long for Int, counts as 0. That
    // keeps the confirm button disabled.
    val qtyN = qty.toIntOrNull() ?: 0
    val unitN = unit.toLongOrNull() ?: 0L
    val total = qtyN * unitN
    // The prepayment is capped at the total: with prepay 800 and total 500, only 500 is applied.
    val applyPrepay = if (fromPrepay) prepay.coerceAtMost(total) else 0L
    val remainingDue = total - applyPrepay
    // An empty field defaults to the full amount due, and any entry is clamped into
    // 0..remainingDue. Example: total 500 with 200 from prepay leaves 300 due, and typing 400
    // records 300.
    val recvN = (recvStr.toLongOrNull() ?: remainingDue).coerceIn(0, remainingDue)
    // This is zero unless the cash entered is less than the amount due.
    val stillOwe = remainingDue - recvN

    AppAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("تحویل به ${order.customerName}") },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The summary turns to the error colour whenever stock is below the remaining
                // quantity, even when shortage is allowed.
                Text(
                    "«${order.designTitle}» — از این سفارش ${fa(remainingQty)} عدد باقی است" +
                        (if (order.deliveredQty > 0) " (${fa(order.deliveredQty)} عدد قبلاً رفته)" else "") +
                        " • ${stockText(available)}",
                    color = if (available < remainingQty) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                // The shortage warning appears only in shortage mode. Without it, the quantity
                // limit already stops delivery beyond stock.
                if (allowShortage && shortageQty > 0) {
                    Text(
                        "انبار به اندازهٔ این سفارش جنس ندارد. تحویل انجام می‌شود و ${fa(shortageQty)} عدد به‌عنوان «کسری» ثبت می‌ماند تا ورودِ بعدی آن را جبران کند.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    OutlinedTextField(
                        value = qty, onValueChange = { qty = digitsOnly(it) },
                        label = { Text("تحویل این دفعه") }, singleLine = true,
                        isError = qtyN > maxQty,
                        modifier = Modifier.weight(1f)
                    )
                    OutlinedTextField(
                        value = unit, onValueChange = { unit = digitsOnly(it) },
                        label = { Text("قیمت هر عدد") }, singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                }
                // The message names stock as the limit only when shortage is disallowed and stock
                // is the smaller bound; otherwise the remaining order quantity is the limit.
                if (qtyN > maxQty) {
                    Text(
                        if (!allowShortage && available < remainingQty) "بیشتر از موجودیِ انبار (${fa(available)} عدد) نمی‌شود تحویل داد."
                        else "بیشتر از باقی‌ماندهٔ سفارش (${fa(remainingQty)} عدد) نمی‌شود تحویل داد.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // The mismatch note appears only when the whole ordered quantity is delivered in
                // this one step and the total differs from the agreed price. Partial deliveries
                // never show it.
                Text(
                    "جمع: ${afn(total)}" +
                        // هشدار فقط وقتی کل سفارش با تأیید یک‌پارچه تحویل می‌شود
                        (if (order.agreedPrice > 0 && qtyN == order.qty && total != order.agreedPrice)
                            " • قیمت توافقیِ سفارش: ${afn(order.agreedPrice)}" else ""),
                    color = if (order.agreedPrice > 0 && qtyN == order.qty && total != order.agreedPrice) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold
                )
                // With no prepayment the checkbox is hidden, and fromPrepay stays false.
                if (prepay > 0) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = fromPrepay, onCheckedChange = { fromPrepay = it })
                        Text("استفاده از بیعانهٔ ${afn(prepay)}")
                    }
                }
                // خالی بودن این فیلد یعنی کل مانده نقد دریافت شده است.
                OutlinedTextField(
                    value = recvStr,
                    onValueChange = { recvStr = digitsOnly(it) },
                    label = { Text("نقد دریافت شد") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // The primary colour signals that prepayment plus cash cover the total. The
                // confirm button also requires a positive unit price, but a zero debt is not
                // required.
                Text(
                    "از بیعانه ${afn(applyPrepay)} • نقد ${afn(recvN)} • باقی‌ماندهٔ طلب ${afn(stillOwe)}",
                    color = if (stillOwe > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = unitN > 0 && qtyN in 1..maxQty,
                onClick = { onConfirm(qtyN, unitN, recvN, applyPrepay) }
            ) { Text(if (qtyN < remainingQty) "تحویلِ ${fa(qtyN)} عدد" else "تحویل شد") }
        },
        dismissButton = { TextButton(onDismiss) { Text("انصراف") } }
    )
}
