package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.AppUser
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.UsersViewModel
import com.brarirex.ui.vm.roleLabel

/** The manager's list of accounts, grouped by role label; a tap edits one, the button adds one. */
@Composable
fun UsersScreen(vm: UsersViewModel, onBack: () -> Unit) {
    val users by vm.users.collectAsState()
    val people by vm.people.collectAsState()
    val message by vm.message.collectAsState()
    val adding = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<AppUser?>(null) }

    if (adding.value || editing.value != null) {
        val user = editing.value
        val name = remember(user) { mutableStateOf(user?.name ?: "") }
        val pin = remember(user) { mutableStateOf("") }
        val picked = remember(user) { mutableStateOf(user?.features ?: emptySet()) }
        val close = { adding.value = false; editing.value = null }
        // A new dialog starts without the last save's message; a refusal then shows inside it.
        LaunchedEffect(user) { vm.clearMessage() }
        AppAlertDialog(
            onDismissRequest = close,
            title = { Text(if (user == null) "کاربرِ تازه" else "ویرایشِ ${user.name}") },
            text = {
                Column {
                    message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    UserDialogContent(name, people, pin, user, picked)
                }
            },
            confirmButton = {
                TextButton(onClick = { if (vm.save(user, name.value, pin.value, picked.value)) close() }) { Text("ذخیره") }
            },
            dismissButton = {
                if (user == null) TextButton(onClick = close) { Text("بی‌خیال") }
                else TextButton(onClick = { vm.delete(user); close() }) { Text("حذفِ کاربر") }
            },
        )
    }

    AppScreen(title = "کاربران و دسترسی‌ها", onBack = onBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // While the dialog is open the message shows inside it instead.
            if (!adding.value && editing.value == null) message?.let { text ->
                item { Text(text, Modifier.fillMaxWidth().clickable(onClick = ClearMessageAction(vm))) }
            }
            item { AddUserButton(adding) }
            item {
                Text(
                    "مدیر همهٔ بخش‌ها را دارد. هر کاربر با رمزِ خودش و فقط با دسترسی‌هایی که این‌جا می‌دهی وارد می‌شود.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            users.groupBy { it.roleLabel }.forEach { (label, group) ->
                item(key = "g:$label") { GroupTitle(label) }
                items(group, key = { it.id }) { u ->
                    Card(Modifier.fillMaxWidth().clickable(onClick = SetEditingAction(u, editing))) {
                        Column(Modifier.padding(16.dp)) {
                            Text(u.name, style = MaterialTheme.typography.titleMedium)
                            Text(
                                Feature.entries.filter { it in u.features }.joinToString("، ") { it.label },
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One chip per preset; a tap replaces the picked features with the preset's. */
@Composable
internal fun FeatureChips(picked: MutableState<Set<Feature>>) {
    Feature.PRESETS.forEach { (label, set) ->
        FilterChip(selected = picked.value == set, onClick = { picked.value = set }, label = { Text(label) })
    }
}

@Composable
internal fun NameFieldLabel() = Text("نام")

@Composable
internal fun PinLabel(user: AppUser?) = Text(if (user == null) "رمز (دست‌کم ۴ رقم)" else "رمزِ تازه (خالی = همان رمز)")
