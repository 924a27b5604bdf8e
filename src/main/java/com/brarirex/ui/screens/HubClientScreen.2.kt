package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.lan.HubRole
import com.brarirex.lan.PairingV2
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.LedgerChoice

// ── Scan/pair plumbing ──────────────────────────────────

// State-read helpers for the pairing card's MutableState fields.
private fun roleOf(s: MutableState<HubRole>) = s.value
private fun choiceOf(s: MutableState<LedgerChoice>) = s.value

// Checks a scanned/typed link with PairingV2.parse. On refusal it shows the
// contract's reason; otherwise it clears the error and hands the link to the model.
private fun onScanned(
    model: HubClientViewModel,
    uiChoice: LedgerChoice,
    pairError: MutableState<String>,
    pickedRole: MutableState<HubRole>,
    scanned: String,
) {
    // Only the yes/no outcome of parse matters here; the model receives the raw scanned string,
    // not the parsed result.
    if (PairingV2.parse(scanned) == null) {
        // PairingV2.parse refused — show the contract's own reason.
        setPairError(pairError, PairingV2.refusal(scanned))
        // Returning here keeps a refused link away from pairWithLink.
        return
    }
    setPairError(pairError, null)
    // pickedRole is read at this moment, so the role sent is whatever the user has selected when
    // the link arrives.
    model.pairWithLink(scanned, roleOf(pickedRole), uiChoice)
}

/** The data-move choice on pairing: move this phone's ledger vs keep it separate. */
@Composable
private fun LedgerChoiceBox(choice: LedgerChoice, onChoice: (LedgerChoice) -> Unit) {
    Text(
        "این گوشی دفترِ خودش را دارد. وقتی به کامپیوتر وصل شود:",
        style = MaterialTheme.typography.bodySmall,
        fontWeight = FontWeight.SemiBold,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The box keeps no state of its own. Selection follows the caller's choice, so onChoice
        // must update that value or the buttons will not move.
        RadioButton(
            selected = choice == LedgerChoice.MOVE,
            onClick = { onChoice(LedgerChoice.MOVE) },
        )
        Text(
            "دادهٔ این گوشی را به کامپیوتر ببر — اول از تنظیمات «پشتیبان‌گیری کامل (با عکس‌ها)» را بگیرید و روی کامپیوتر در «کارگاهِ وصل ← انتقالِ دفتر» باز کنید. دفترِ این گوشی پس از جفت شدن فقط‌خواندنی می‌شود.",
            style = MaterialTheme.typography.labelSmall,
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        RadioButton(
            selected = choice == LedgerChoice.SEPARATE,
            onClick = { onChoice(LedgerChoice.SEPARATE) },
        )
        Text(
            "جدا بمان — دفترِ این گوشی همان‌طور می‌ماند و با کامپیوتر یکی نمی‌شود.",
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
