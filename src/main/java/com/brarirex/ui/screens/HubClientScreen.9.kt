package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.brarirex.lan.HubClientState
import com.brarirex.lan.HubRole
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.LedgerChoice

/**
 * Forget action guarded by a confirmation dialog; onForget runs only from the dialog's confirm
 * button, never from the first tap.
 */
@Composable
private fun ForgetButton(pending: Int, onForget: () -> Unit) {
    // Remembered in this composition, so the open dialog survives recomposition but resets when
    // the button leaves the screen.
    var ask by remember { mutableStateOf(false) }
    TextButton(onClick = { ask = true }, modifier = Modifier.fillMaxWidth()) {
        Text("قطعِ اتصالِ این گوشی از دفتر")
    }
    // The pending sentence is added only when pending is positive; zero or negative shows just the
    // base warning. Every exit clears ask, and confirm clears it before calling onForget.
    if (ask) AppAlertDialog(
        onDismissRequest = { ask = false },
        text = {
            Text(
                "کلیدِ اتصالِ این گوشی پاک می‌شود و برای وصل شدنِ دوباره باید از نو جفت شود." +
                    if (pending > 0) " ${pending.fa()} کار هنوز فرستاده نشده؛ در فهرست می‌ماند" +
                        " و پس از جفت شدنِ دوباره با همان نفر فرستاده می‌شود." else ""
            )
        },
        confirmButton = {
            TextButton(onClick = { ask = false; onForget() }) { Text("قطع شود") }
        },
        title = { Text("قطعِ اتصال") },
        dismissButton = {
            TextButton(onClick = { ask = false }) { Text("بی‌خیال") }
        },
    )
}

/**
 * Matching is case-sensitive; any other code is shown raw.
 */
private fun statusFa(s: String): String = when (s) {
    "PENDING" -> "منتظرِ تأیید"
    "APPROVED" -> "تأیید شد"
    "REJECTED" -> "رد شد"
    else -> s
}

// Readers and setters for the screen's and cards' state holders.
private fun readHubClientState(state: State<HubClientState>): HubClientState = state.value
private fun readBusyFlag(state: State<Boolean>): Boolean = state.value
private fun readNotice(state: State<Pair<String, Boolean>>): Pair<String, Boolean> = state.value
private fun readFlag(state: State<Boolean?>): Boolean? = state.value
private fun readText(state: State<String>): String = state.value

private fun setPairRole(state: MutableState<HubRole>, role: HubRole) { state.value = role }
private fun setPairChoice(state: MutableState<LedgerChoice>, choice: LedgerChoice) { state.value = choice }
private fun setPairText(state: MutableState<String>, text: String) { state.value = text }
private fun setPairText2(state: MutableState<String>, text: String) { state.value = text }
private fun setPairText3(state: MutableState<String>, text: String) { state.value = text }
private fun setWorkText(state: MutableState<String>, text: String) { state.value = text }
private fun setNoteText(state: MutableState<String>, text: String) { state.value = text }
