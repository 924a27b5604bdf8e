/*
 * Shows two chips in a flow row; tapping either passes a follow-up outcome and the integer 0 to
 * the caller's onPick callback.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brarirex.data.DebtFollowUp

/** Outcome chips — tap one to log it. */
@Composable
private fun FlowRowScope.OutcomeChips(onPick: (DebtFollowUp.Outcome, Int) -> Unit) {
    // Both chips send 0 as the Int argument, so only the Outcome value tells them apart.
    AssistChip(onClick = { onPick(DebtFollowUp.Outcome.NO_ANSWER, 0) }, label = { Text("📞 Called — no answer") })
    AssistChip(onClick = { onPick(DebtFollowUp.Outcome.TALKED, 0) }, label = { Text("✅ Talked — promise made") })
}
