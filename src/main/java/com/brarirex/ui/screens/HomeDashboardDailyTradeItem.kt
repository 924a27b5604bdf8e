/*
 * Wraps the daily-trade MoneyButton in a grid-item class whose invoke takes the item scope, so the
 * dashboard can place it in a full-line item. The scope is not used.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Full-width grid item holding the daily-trade button, without a Row or weight.
 */
class HomeDashboardDailyTradeItem(
    private val onGoDailyTrade: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Only the click handler comes from outside; the labels, icon and colours are fixed here.
        MoneyButton(
            "معاملات روزمره",
            "خرید • فروش • برگشتی\u200cها",
            Icons.Default.SwapHoriz,
            MaterialTheme.colorScheme.secondaryContainer,
            MaterialTheme.colorScheme.onSecondaryContainer,
            onGoDailyTrade
        )
    }
}
