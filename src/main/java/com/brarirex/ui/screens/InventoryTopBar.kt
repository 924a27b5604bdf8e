/*
 * Builds a Material 3 top app bar with a fixed title, a back button at the leading edge and a row
 * of action buttons at the trailing edge. Every callback and both flags pass straight through to
 * TopBarNavigationIcon and TopBarActions, so the bar keeps no state and the caller decides what
 * each button does and which appear.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * TopAppBar is marked experimental in Material 3, so this opt-in is needed to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InventoryTopBar(
    onBack: () -> Unit,
    onGoSearch: () -> Unit,
    canPurchase: Boolean,
    onGoStock: () -> Unit,
    canManage: Boolean,
    onGoWallet: () -> Unit,
    onGoSettings: () -> Unit,
) {
    // Only the container color is overridden, set to the theme's surface color; the other bar
    // colors keep the library defaults.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
    TopAppBar(
        title = { Text("سفارش‌ها") },
        navigationIcon = {
            TopBarNavigationIcon(
                onBack = onBack
            )
        },
        actions = {
            TopBarActions(
                onGoSearch = onGoSearch,
                canPurchase = canPurchase,
                onGoStock = onGoStock,
                canManage = canManage,
                onGoWallet = onGoWallet,
                onGoSettings = onGoSettings
            )
        },
        colors = colors
    )
}
