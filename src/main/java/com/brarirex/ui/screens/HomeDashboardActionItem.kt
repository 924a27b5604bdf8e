/*
 * Draws one grid cell by looking up the HomeAction at the given index and passing it to
 * ActionCard; the index must be within items.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class HomeDashboardActionItem(
    private val items: List<HomeAction>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val action = items[index]
        ActionCard(action)
    }
}
