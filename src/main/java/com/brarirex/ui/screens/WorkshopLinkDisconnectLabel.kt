/*
 * Chooses the disconnect button's text from the current UI state. One string is used when kind is
 * DeviceKind.COMPUTER, and a second string for any other kind.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.lan.DeviceKind
import com.brarirex.ui.vm.WorkshopLinkUi

@Composable
fun RowScope.WorkshopLinkDisconnectLabel(uiState: State<WorkshopLinkUi>) {
    Text(
        if (uiState.value.kind == DeviceKind.COMPUTER) {
            "خاموش‌کردن اشتراک و برگشت به حالتِ تک‌دستگاه"
        } else {
            "خاموش‌کردن اشتراک و برگشت به حالتِ تک‌گوشی"
        },
    )
}
