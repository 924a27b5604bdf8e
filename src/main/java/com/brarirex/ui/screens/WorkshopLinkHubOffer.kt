/*
 * Shows the hub offer card in a lazy list item, forwarding onUseHub and passing true.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.WorkshopLinkHubOffer(onUseHub: (String) -> Unit) {
    HubOfferCard(onUseHub, true)
}
