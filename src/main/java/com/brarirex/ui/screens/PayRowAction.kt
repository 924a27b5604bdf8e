/*
 * Callback that, when invoked, writes its payroll row into the shared paying state, replacing any
 * earlier row.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.ui.vm.PayrollRow

internal class PayRowAction(
    private val row: PayrollRow,
    private val paying: MutableState<PayrollRow?>,
) : () -> Unit {
    override fun invoke() {
        paying.value = row
    }
}
