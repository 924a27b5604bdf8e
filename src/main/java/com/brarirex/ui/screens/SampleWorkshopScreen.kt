package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.vm.SampleWorkshopViewModel

/**
 * The sample workshop. At first run ([firstRun]) it offers the sample, empty books or a restore
 * ([onRestore]); from settings it loads the sample, asking for the manager's PIN when the books
 * already hold data.
 */
@Composable
fun SampleWorkshopScreen(
    vm: SampleWorkshopViewModel,
    onBack: () -> Unit,
    firstRun: Boolean = false,
    onRestore: () -> Unit = {},
) {
    val ui by vm.ui.collectAsState()
    val hasBooks by vm.hasBooks.collectAsState()
    var pin by rememberSaveable { mutableStateOf("") }
    val askPin = !firstRun && hasBooks == true
    AppScreen(title = "کارگاهِ نمونه", onBack = if (firstRun) null else onBack) { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AppCard {
                if (firstRun) Text("به برنامه خوش آمدید", style = MaterialTheme.typography.titleMedium)
                Text(
                    "کارگاهِ نمونه دو خیاط، یک بازرس، اندازه‌ها، نوع و رنگِ پارچه، یک طرح، یک مشتری و پارچه‌ای در انبار می‌نویسد تا برنامه را با آن بیازمایید.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (askPin) {
                    Text(
                        "دفترها داده دارند؛ نمونه کنارِ آن‌ها افزوده می‌شود. برای ادامه رمز مدیر را بزنید.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    OutlinedTextField(
                        value = pin,
                        onValueChange = { pin = it },
                        label = { Text("رمز مدیر") },
                        singleLine = true,
                        isError = ui.pinError != null,
                        supportingText = ui.pinError?.let { { Text(it) } },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                BusyButton(
                    "بارگذاریِ کارگاهِ نمونه",
                    { vm.load(pin) },
                    Modifier.fillMaxWidth(),
                    enabled = hasBooks != null && (!askPin || pin.isNotBlank()),
                    busy = ui.busy,
                    busyLabel = "در حالِ بارگذاری…",
                )
                if (firstRun) {
                    OutlinedButton(onClick = vm::startEmpty, modifier = Modifier.fillMaxWidth(), enabled = !ui.busy) {
                        Text("شروع با دفترِ خالی")
                    }
                    OutlinedButton(onClick = onRestore, modifier = Modifier.fillMaxWidth(), enabled = !ui.busy) {
                        Text("بازیابی از نسخهٔ پشتیبان")
                    }
                }
            }
            ui.message?.let {
                Text(it, color = if (ui.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
            }
        }
    }
}
