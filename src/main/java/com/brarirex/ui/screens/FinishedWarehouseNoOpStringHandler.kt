/*
 * Callback taking one string and ignoring it, doing nothing when invoked.
 */
package com.brarirex.ui.screens

private class FinishedWarehouseNoOpStringHandler : (String) -> Unit {
    override fun invoke(t: String) {}
}
