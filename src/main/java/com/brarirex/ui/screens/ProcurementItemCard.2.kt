package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.ProcurementUi

/**
 * Card colour follows ui.value.isError: error container when true, primary container otherwise.
 * Reading the State here makes a change to isError recompose the card. Elevation stays zero.
 */
@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.ProcurementItemCard(
    ui: State<ProcurementUi>,
    msg: String?,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors =
        CardDefaults.cardColors(
            containerColor = if (ui.value.isError) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer,
        ),
        elevation =
        androidx.compose.material3.CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        ProcurementItemCardBody(msg, ui)
    }
}
