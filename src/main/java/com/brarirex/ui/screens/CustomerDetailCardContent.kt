/*
 * Lays out the customer's phone, address and balance figures in a padded column, reading every
 * value from the summary state so it refreshes on change. The phone and address rows appear only
 * when a customer is present and the field is non-blank. The phone row hands its number to
 * SystemActions.dial, and all amounts are formatted through afn.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.platform.SystemActions
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.CustomerSummary

/**
 * Declared on ColumnScope so a Card body can call it; it nests its own Column, so the outer scope
 * adds no layout.
 */
@Composable
fun ColumnScope.CustomerDetailCardContent(s: State<CustomerSummary>, actions: SystemActions) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Tapping the phone number dials it.
        s.value.customer?.phone?.takeIf { it.isNotBlank() }?.let { phone ->
            TextButton(onClick = { actions.dial(phone) }, contentPadding = PaddingValues(0.dp)) {
                PhoneLabel(phone)
            }
        }
        // A null customer or a blank address skips the row entirely instead of showing an empty
        // label.
        s.value.customer?.address?.takeIf { it.isNotBlank() }?.let {
            Text("آدرس: $it", style = MaterialTheme.typography.bodyMedium)
        }
        // Only a balance above zero is shown as a debt with its amount; zero or negative shows the
        // settled message with no figure.
        Text(
            if (s.value.balance > 0) "بدهی مشتری: ${afn(s.value.balance)}" else "حساب تسویه است",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        Text(
            "مجموع سفارش\u200cها: ${afn(s.value.totalDue)} • دریافتی: ${afn(s.value.totalPaid)}",
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
