/*
 * Draws a full-width outlined button whose only effect is setting the shared showPay flag to true.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * The button never resets the flag, and tapping it while the flag is already true changes nothing.
 */
@Composable
fun LazyItemScope.CustomerDetailPayButton(showPay: MutableState<Boolean>) {
    OutlinedButton(onClick = { showPay.value = true }, modifier = Modifier.fillMaxWidth()) {
        PayButtonLabel()
    }
}
