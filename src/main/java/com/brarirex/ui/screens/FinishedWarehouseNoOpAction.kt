/*
 * No-argument callback that does nothing, for places needing an action.
 */
package com.brarirex.ui.screens

private class FinishedWarehouseNoOpAction : () -> Unit {
    override fun invoke() {}
}
