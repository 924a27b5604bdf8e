package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.data.ProductInsights
import com.brarirex.platform.SystemActions
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.components.ProductInsightsCard
import com.brarirex.ui.components.restockShareText

/** Insights card item; sharing sends the restock suggestion text with the shop name,
 *  built from the summary current at the time of the click. */
internal class InsightsItemContent(
    private val system: SystemActions,
    private val insightsState: State<ProductInsights.Summary?>,
    private val shopSettings: Settings,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reading the state here makes the card recompose whenever the summary changes.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val insights = insightsState.value
        // The lambda reads the state and shop name again at click time instead of reusing
        // insights, so sharing always uses the latest values.
        val shareInsights = { system.shareText("پیشنهادِ دوخت", restockShareText(insightsState.value, CompanyPrefs.shopName(shopSettings))) }
        ProductInsightsCard(insights, shareInsights)
    }
}
