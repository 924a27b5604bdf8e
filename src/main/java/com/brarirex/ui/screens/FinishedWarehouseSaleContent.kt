/*
 * Renders the body of a return form for one finished-goods sale: a sale summary, a quantity field,
 * the resulting refund amount and a choice of how the refund is settled. All editable input lives
 * in MutableState holders owned by the caller, which this composable only reads and writes. The
 * parsed quantity q arrives separately from qtyText and drives both the error flag and the amount.
 * The wallet and bank balances are read-only State shown on the cash-source chips.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedSale
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa

/**
 * The wallet and bank states are only displayed here. Nothing in this composable writes them.
 */
@Composable
internal fun FinishedWarehouseSaleContent(
    sale: FinishedSale,
    q: Int,
    qtyText: MutableState<String>,
    refundCash: MutableState<Boolean>,
    cashBox: MutableState<String>,
    wallet: State<Long>,
    bank: State<Long>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // The summary always lists the sale code, sold quantity and unit price. The
        // already-returned part is appended only when returnedQty is positive.
        val soldInfo = buildString {
            append("فروش ${sale.code}")
            append(" • ${fa(sale.qty)} عدد")
            append(" • هر عدد ${afn(sale.unitPrice)}")
            if (sale.returnedQty > 0) append(" • قبلاً ${fa(sale.returnedQty)} عدد برگشته")
        }
        Text(
            soldInfo,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Every keystroke passes through digitsOnly before it is stored. The error flag depends on
        // q, not on the raw text, and shows whenever q falls outside 1..returnableQty, for example
        // q = 0, or q = 5 when returnableQty is 4.
        OutlinedTextField(
            value = qtyText.value,
            onValueChange = { qtyText.value = digitsOnly(it) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            label = { QtyFieldLabel(soldQty = sale.qty, returnedQty = sale.returnedQty) },
            isError = q !in 1..sale.returnableQty,
        )
        // A negative q shows a zero amount. For example, q = 3 of 4 billed 1800 (2000 less 200 discount) shows 1350.
        Text(
            "مبلغ برگشتی: ${afn(q.coerceAtLeast(0) * (sale.total - sale.discount) / sale.qty)}",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
        HorizontalDivider(thickness = 0.5.dp)

        // These two chips act as a radio pair over refundCash, so exactly one of them is selected
        // at any time.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            FilterChip(
                selected = refundCash.value,
                onClick = { refundCash.value = true },
                label = { Text("بازگشت پول") },
            )
            FilterChip(
                selected = !refundCash.value,
                onClick = { refundCash.value = false },
                label = { Text("کاهش مطالبات") },
            )
        }

        // A source box is chosen only for cash refunds. cashBox holds "WALLET" or "BANK" as set by
        // the chips. If it holds any other value, neither chip shows as selected.
        if (refundCash.value) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                FilterChip(
                    selected = cashBox.value == "WALLET",
                    onClick = { cashBox.value = "WALLET" },
                    label = { Text("صندوق: ${afn(wallet.value)}") },
                )
                FilterChip(
                    selected = cashBox.value == "BANK",
                    onClick = { cashBox.value = "BANK" },
                    label = { Text("بانک: ${afn(bank.value)}") },
                )
            }
        } else {
            // When the debt is reduced instead of paid out, this note tells the user the amount
            // stays as credit on the customer's account.
            Text(
                "مبلغ به‌صورت بستانکاری روی حساب مشتری می‌ماند و بعداً قابل تسویه است.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
