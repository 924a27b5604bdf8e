/*
 * Shows a button label that depends on appLockSet: it offers to change the lock password once a
 * lock is set, and to set one otherwise.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("DEPRECATION")
@Composable
fun RowScope.AppLockButtonLabel(
    appLockSet: MutableState<Boolean>
) {
    Text(
        if (appLockSet.value) "تغییرِ رمزِ قفل" else "گذاشتنِ رمزِ قفل"
    )
}
