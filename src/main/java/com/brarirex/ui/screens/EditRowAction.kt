/*
 * Callback that, when invoked, writes its payroll row into the shared editing state, replacing any
 * earlier row.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.ui.vm.PayrollRow

internal class EditRowAction(
    private val row: PayrollRow,
    private val editing: MutableState<PayrollRow?>,
) : () -> Unit {
    override fun invoke() {
        editing.value = row
    }
}
