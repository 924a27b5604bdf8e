/*
 * Wraps the trial-balance content in a titled SectionCard, producing a lazy-list item from the
 * same state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.ui.vm.TrialBalance

internal fun trialBalanceItem(tb: State<TrialBalance>): @Composable LazyItemScope.() -> Unit =
    {
        SectionCard("حسابداری دوطرفه — تراز آزمایشی", trialBalanceCardContent(tb))
    }
