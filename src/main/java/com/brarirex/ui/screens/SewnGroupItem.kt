/*
 * Builds the lazy-list item body for sewn groups. For index i, it wraps the group's ShoppingCard
 * in a full-width surface card. The design-code State object itself is passed on, so ShoppingCard
 * reads its value.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.SewingViewModel
import com.brarirex.ui.vm.SewnGroup

@Composable
internal fun SewnGroupItem(
    items: List<SewnGroup>,
    vm: SewingViewModel,
    designCodeByOrder: State<Map<String, String>>,
) = @Composable { scope: LazyItemScope, i: Int ->
    val g = items[i]
    // The card is flat, with zero elevation, and is set apart only by a 1 dp outline-variant
    // border.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        ShoppingCard(g, vm, designCodeByOrder)
    }
}
