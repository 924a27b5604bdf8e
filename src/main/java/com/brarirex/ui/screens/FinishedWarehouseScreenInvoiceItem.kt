/*
 * Draws a full-width button with a receipt icon and an 8 dp gap before its label, calling
 * onOpenInvoice when tapped.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.fa

@Composable
internal fun FinishedWarehouseScreenInvoiceItem(
    onOpenInvoice: () -> Unit,
    invoiceCount: Int
) {
    // The label depends on invoiceCount. Any positive count picks the continue label with the
    // count formatted by fa(), so 3 appears inside it. Zero or a negative value shows the create
    // label instead, which has no number.
    Button(
        onClick = onOpenInvoice, modifier = Modifier.fillMaxWidth(), content = {
            Icon(Icons.AutoMirrored.Filled.ReceiptLong, null)
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (invoiceCount > 0) "ادامه\u0654 فاکتور فروش (${invoiceCount.fa()} قلم)"
                else "ایجاد فاکتور فروش"
            )
        }
    )
}
