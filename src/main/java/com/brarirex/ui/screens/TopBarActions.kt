/*
 * Lays out the top bar's trailing buttons in the order search, stock, wallet, settings. Search and
 * settings are always shown, while stock and wallet depend on the two flags, so the row holds two
 * to four buttons.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver means this can only be called inside a row scope, such as the actions slot
 * of TopAppBar.
 */
@Composable
internal fun RowScope.TopBarActions(
    onGoSearch: () -> Unit,
    canPurchase: Boolean,
    onGoStock: () -> Unit,
    canManage: Boolean,
    onGoWallet: () -> Unit,
    onGoSettings: () -> Unit,
) {
    IconButton(
        onClick = onGoSearch,
        content = {
            Icon(Icons.Filled.Search, contentDescription = null)
        }
    )
    // A plain if in composition adds or removes the button on recomposition rather than hiding it;
    // for example, canPurchase false and canManage true gives search, wallet, settings.
    if (canPurchase) {
        IconButton(
            onClick = onGoStock,
            content = {
                Icon(Icons.Filled.ShoppingCart, contentDescription = null)
            }
        )
    }
    // This flag is checked apart from canPurchase, so either, both or neither of the middle
    // buttons may show.
    if (canManage) {
        IconButton(
            onClick = onGoWallet,
            content = {
                Icon(Icons.Filled.AccountBox, contentDescription = null)
            }
        )
    }
    IconButton(
        onClick = onGoSettings,
        content = {
            Icon(Icons.Filled.Settings, contentDescription = null)
        }
    )
}
