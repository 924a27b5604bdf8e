/*
 * A no-argument callback that stores its sale in returnTarget when invoked, so it fits wherever a
 * () -> Unit is expected.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedSale

internal class FinishedWarehouseScreenReturnAction(
    private val sale: FinishedSale,
    private val returnTarget: MutableState<FinishedSale?>
) : Function0<kotlin.Unit> {
    override fun invoke() {
        returnTarget.value = sale
    }
}
