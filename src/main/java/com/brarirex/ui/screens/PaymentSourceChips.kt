/*
 * Draws four payment-source chips (wallet, bank, profit, credit) in a flow row. Each chip gets the
 * current paymentSource, its own string key, a Persian label and vm::setPaymentSource to report a
 * tap.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.ui.vm.ProcurementUi
import com.brarirex.ui.vm.ProcurementViewModel

/** منبع پرداخت: از کدام صندوق/حساب می‌رود. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.PaymentSourceChips(vm: ProcurementViewModel, ui: State<ProcurementUi>) {
    // Reading ui.value here subscribes this composable to the state, so any change to
    // paymentSource recomposes all four chips together.
    PaySourceChip(ui.value.paymentSource, "WALLET", "کیف پول", vm::setPaymentSource)
    PaySourceChip(ui.value.paymentSource, "BANK", "بانک", vm::setPaymentSource)
    PaySourceChip(ui.value.paymentSource, "PROFIT", "فایده", vm::setPaymentSource)
    PaySourceChip(ui.value.paymentSource, "CREDIT", "نسیه (قرض)", vm::setPaymentSource)
}
