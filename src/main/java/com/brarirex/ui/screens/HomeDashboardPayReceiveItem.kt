/*
 * Draws a row of two equal-width money buttons: one gets onGoPay with the error container colors,
 * and the other gets onGoReceive with the primary container colors.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class HomeDashboardPayReceiveItem(
    private val onGoPay: () -> Unit,
    private val onGoReceive: () -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope
    ) {
        // The gap is a fixed 12dp and both children have weight 1, so a 360dp row gives each
        // button (360 - 12) / 2 = 174dp. Top alignment keeps the tops of the buttons level if
        // their heights differ.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
            ) {
            // This button gets the error container and onErrorContainer colors together with the
            // onGoPay callback.
            MoneyButton(
                "پرداخت",
                "به کارمند، خیاط، فروشنده…",
                Icons.AutoMirrored.Filled.CallMade,
                MaterialTheme.colorScheme.errorContainer,
                MaterialTheme.colorScheme.onErrorContainer,
                onGoPay,
                Modifier.weight(1f)
            )
            // This button gets the primary container colors and onGoReceive instead.
            MoneyButton(
                "دریافت",
                "از مشتری یا هر کسِ دیگر",
                Icons.AutoMirrored.Filled.CallReceived,
                MaterialTheme.colorScheme.primaryContainer,
                MaterialTheme.colorScheme.onPrimaryContainer,
                onGoReceive,
                Modifier.weight(1f)
            )
        }
    }
}
