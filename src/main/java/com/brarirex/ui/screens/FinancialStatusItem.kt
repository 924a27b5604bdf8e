package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.brarirex.data.FinancialHealth
import com.brarirex.platform.SystemActions
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.components.FinancialStatusCard
import com.brarirex.ui.components.financialStatusText
import com.brarirex.ui.format.PersianDate
import com.brarirex.util.nowMillis

/**
 * "Situation as of today" card. Owns its own share callback, which sends
 * the financial status text with the shop name and today's date.
 */
internal class FinancialStatusItem(
    private val snapshot: FinancialHealth.Snapshot,
    private val actions: SystemActions,
    private val settings: Settings,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Recreated whenever the actions, snapshot or settings change.
        val onShare = remember(actions, snapshot, settings) {
            {
                // The shop name and date are read when share is tapped, not at composition, so the
                // text carries the date of the tap.
                actions.shareText(
                    "وضعیت مالی",
                    financialStatusText(
                        snapshot, CompanyPrefs.shopName(settings), PersianDate.short(nowMillis()),
                    ),
                )
            }
        }
        // The same callback instance is passed across recompositions until one of the remember
        // keys changes.
        FinancialStatusCard(snapshot, onShare)
    }
}
