package com.brarirex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.screens.SourceChips
import com.brarirex.ui.vm.FinanceViewModel

/** The owner's money put into the wallet or the bank ([FinanceViewModel.addCapital]). */
@Composable
fun CapitalTopUpCard(vm: FinanceViewModel) {
    val busy by vm.busy.collectAsState()
    val message by vm.message.collectAsState()
    val source = remember { mutableStateOf("WALLET") }
    val capital = remember { mutableStateOf("") }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("افزایش سرمایه", fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                value = capital.value,
                onValueChange = { capital.value = digitsOnly(it) },
                label = { Text("مبلغ سرمایه (افغانی)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            SourceChips(source)
            BusyButton(
                "افزودن سرمایه",
                onClick = { vm.addCapital(capital.value.toLongOrNull() ?: 0L, source.value) { capital.value = "" } },
                enabled = (capital.value.toLongOrNull() ?: 0L) > 0,
                busy = busy,
            )
            message?.let { Text(it, Modifier.fillMaxWidth().clickable { vm.clearMessage() }, color = MaterialTheme.colorScheme.primary) }
        }
    }
}
