package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.brarirex.lan.HostAddress
import com.brarirex.lan.HubClientState
import com.brarirex.lan.HubRole
import com.brarirex.lan.PairingV2
import com.brarirex.platform.LocalCodeScanner
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.LedgerChoice

@Composable
private fun PairCard(vm: HubClientViewModel, state: HubClientState, busy: Boolean, localData: Boolean?, pairLink: String?) {
    // Role is kept as a State object so the scan callback can read and change the current role
    // without being rebuilt whenever the role changes.
    val roleState = remember { mutableStateOf(HubRole.WORKER) }
    var role by roleState
    var choice by remember { mutableStateOf(LedgerChoice.MOVE) }
    var pHost by remember { mutableStateOf("") }
    var pCode by remember { mutableStateOf("") }
    // Kept as a State object so onScanned can set or clear the scan error from outside this
    // composable.
    val scanErrorState = remember { mutableStateOf<String?>(null) }
    var scanError by scanErrorState
    // Bez lokalnych danych nie ma czego przenosić ani scalać.
    val ledger = if (localData == true) choice else LedgerChoice.EMPTY

    // Host czeka na zatwierdzenie przez właściciela — zamiast formularza ekran oczekiwania.
    if (state.waitingApproval) {
        Glass {
            Text("منتظرِ اجازه\u0654 کارفرما…", fontWeight = FontWeight.Bold)
            Text(
                "روی کامپیوترِ کارگاه، در «کارگاهِ وصل»، نامِ این گوشی آمده است. کارفرما نقش و نفر را انتخاب می\u200cکند و «اجازه» می\u200cزند.",
                style = MaterialTheme.typography.bodySmall,
            )
            OutlinedButton(onClick = vm::cancelWaiting) { Text("لغو") }
        }
        // Returning here hides every pairing form while approval is pending. Only cancelling is
        // offered.
        return
    }

    Glass {
        Text("اتصال به کامپیوترِ کارگاه", fontWeight = FontWeight.Bold)
        Text("روی کامپیوتر «کارگاهِ وصل ← افزودنِ گوشی» را بزنید. این گوشی چه کاره است؟", style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            HubRole.entries.forEach { r ->
                FilterChip(selected = role == r, onClick = { role = r }, label = { Text(pairCardRoleLabel(r)) }, shape = RoundedCornerShape(50))
            }
        }
        if (localData == true && role != HubRole.WALL) LedgerChoiceBox(choice, onChange = { choice = it })
    }

    // Link parowania przekazany z zewnątrz — jedna decyzja zamiast formularza.
    if (pairLink != null) {
        // A link that does not parse shows an error instead of a button. The raw string, not the
        // parsed value, goes to pairWithLink.
        val link = PairingV2.parse(pairLink)
        Glass {
            if (link == null) {
                Text("این لینک یک بَستهٔ جَما نیست", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            } else {
                BusyButton("جفت شدن", { vm.pairWithLink(pairLink, role, ledger) }, modifier = Modifier.fillMaxWidth(), busy = busy, busyLabel = "در حالِ جفت شدن…")
            }
        }
    }

    // Skaner jest dostępny tylko tam, gdzie platforma go dostarcza.
    val scan = LocalCodeScanner.current
    // Null when the platform gives no scanner. The card then shows instructions for the system
    // camera.
    val startScan: (() -> Unit)? = if (scan != null) {
        // Stabilne callbacki, żeby `rememberStart` nie przebudowywał launchera przy każdej rekompozycji.
        val onDecoded = remember(vm, ledger) { { code: String -> onScanned(vm, ledger, scanErrorState, roleState, code) } }
        // Has no keys because it writes through the delegated state, so one instance serves every
        // recomposition.
        val onFailed = remember { { message: String -> scanError = message } }
        scan.rememberStart("QRِ «افزودنِ گوشی» را روی کامپیوترِ کارگاه اسکن کنید", onDecoded, onFailed)
    } else {
        null
    }
    Glass {
        if (startScan != null) {
            BusyButton("اسکنِ QRِ کامپیوتر", { startScan() }, modifier = Modifier.fillMaxWidth(), busy = busy, busyLabel = "در حالِ جفت شدن…")
        } else {
            Text("دوربینِ گوشی را رو به QRِ کامپیوتر بگیرید و «باز کن در خیاط\u200cیار» را بزنید.", style = MaterialTheme.typography.bodySmall)
        }
        scanError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
    }

    Glass {
        Text("بی دوربین: نشانی و رمزِ ۱۲ رقمی", fontWeight = FontWeight.SemiBold)
        // Telefon właściciela paruje się tylko przez QR; ręczny kod jest dla pracownika i tablicy.
        if (role == HubRole.OWNER) {
            Text("گوشیِ صاحبِ کار فقط با QR جفت می\u200cشود — رمزِ دستی برای کارگر و تابلوست.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        } else {
            // Null for a blank field, so an empty address shows no error. The button still stays
            // disabled until an address is entered.
            val reason = pHost.takeIf { it.isNotBlank() }?.let { (HostAddress.check(it) as? HostAddress.Result.Bad)?.reason }
            // Adres wpisywany w LTR, żeby pozostał czytelny w interfejsie RTL.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                OutlinedTextField(value = pHost, onValueChange = { pHost = it }, label = { Text("آدرسِ کامپیوتر، مثل 192.168.0.179") }, singleLine = true, isError = reason != null, supportingText = reason?.let { m -> ({ Text(m) }) }, modifier = Modifier.fillMaxWidth())
            }
            // Non-digits are dropped before trimming to 12 characters, so pasting "1234-5678-9012"
            // gives "123456789012".
            OutlinedTextField(value = pCode, onValueChange = { pCode = digitsOnly(it).take(12) }, label = { Text("رمزِ ۱۲ رقمی (کَد)") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, modifier = Modifier.fillMaxWidth())
            // Enabled only for a non-blank address with no check error and a code that
            // normalizeManualCode accepts.
            BusyButton("جفت شدن", { vm.pairWithCode(pHost, pCode, role, ledger) }, modifier = Modifier.fillMaxWidth(), enabled = reason == null && pHost.isNotBlank() && PairingV2.normalizeManualCode(pCode) != null, busy = busy, busyLabel = "در حالِ جفت شدن…")
        }
    }
}
