package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceStatus
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.LicenceViewModel

/** The licence: this device's status, the machine code a licence must name, and the file picker. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LicenceScreen(vm: LicenceViewModel, onBack: () -> Unit, onPickFile: () -> Unit) {
    val ui by vm.ui.collectAsState()
    Scaffold(
        topBar = { TopAppBar(title = { Text("لایسنس") }, navigationIcon = { TopBarNavigationIcon(onBack) }) }
    ) { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val st = ui.status
            Text(
                when (st) {
                    is LicenceStatus.Licensed ->
                        "فعّال — ${if (st.lifetime) "لایسنس دائمی" else "تا ${PersianDate.short(st.expiresAt)}"}"
                    is LicenceStatus.TrialActive -> "دورهٔ آزمایشی — ${fa(st.daysLeft)} روز مانده"
                    is LicenceStatus.Expired -> "لایسنس تمام شده (${PersianDate.short(st.expiresAt)})"
                    LicenceStatus.TrialEnded, null -> "فعّال‌سازی لازم است"
                },
                fontWeight = FontWeight.Bold,
                color = if (st?.writable == true) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
            )
            if (st != null && !st.writable) Text(LicenceGate.current()?.refusal.orEmpty())
            Text("کدِ این دستگاه (برای گرفتنِ لایسنس):")
            SelectionContainer { Text(ui.machineCode, style = MaterialTheme.typography.titleLarge) }
            if (ui.machineFallback) {
                Text(
                    "شناسهٔ دستگاه خوانده نشد؛ این کد با پاک کردنِ دادهٔ برنامه عوض می‌شود.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Button(onClick = onPickFile, modifier = Modifier.fillMaxWidth()) { Text("انتخابِ فایلِ لایسنس") }
            ui.message?.let {
                Text(it, color = if (ui.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
            }
        }
    }
}
