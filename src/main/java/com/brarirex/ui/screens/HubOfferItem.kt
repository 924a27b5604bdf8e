/*
 * Lazy list item that shows HubOfferCard and passes its string callback through unchanged.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HubOfferItem(
    private val use: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        HubOfferCard(use = use)
    }
}
