/*
 * Scrollable form body for a user dialog: a name field with suggestions, a masked numeric PIN
 * field, preset chips and feature checkboxes grouped by Feature.GROUPS. Every edit writes straight
 * into the caller-owned states name, pin and picked, so the caller keeps the values and reads them
 * itself. The user argument is used only to choose the PIN label. Chips and checkboxes share the
 * same picked set, which also drives the role preview line.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.vm.AppUser
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.roleLabel

/**
 * FlowRow is an experimental layout API, so the opt-in is required.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun UserDialogContent(
    name: MutableState<String>,
    people: List<String>,
    pin: MutableState<String>,
    user: AppUser?,
    picked: MutableState<Set<Feature>>,
) {
    // Height is capped at 520dp with vertical scrolling, so a long feature list scrolls inside the
    // form instead of growing past that height.
    Column(
        Modifier
            .heightIn(max = 520.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        OutlinedTextField(
            name.value,
            { name.value = it },
            label = { NameFieldLabel() },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Picking a suggestion overwrites the whole name with the chosen string.
        NameSuggestions(name.value, people, { name.value = it }, Modifier, null)
        // Filtering runs before truncation, so stray characters never use up any of the eight
        // slots; for example, ten digits typed in a row keep only the first eight.
        OutlinedTextField(
            pin.value,
            // PIN keeps digits only, at most 8
            { pin.value = digitsOnly(it).take(8) },
            label = { PinLabel(user) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(),
        )
        Text("نقش (پیش‌تنظیم)", style = MaterialTheme.typography.labelMedium)
        // The chips receive the same picked state that the checkboxes below read and write.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { FeatureChips(picked) }
        // The preview shows only once a feature is picked; a temporary AppUser carries just the
        // picked set into roleLabel.
        if (picked.value.isNotEmpty()) {
            Text(
                "روی کاشیِ ورود: «${AppUser("", "", "", picked.value).roleLabel}»",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Headings follow the order of GROUPS. A feature whose group is missing from GROUPS gets
        // no checkbox.
        Feature.GROUPS.forEach { group ->
            Text(
                group,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.padding(top = 8.dp),
            )
            // Within a group, features keep their declaration order in Feature.entries.
            Feature.entries.filter { it.group == group }.forEach { f ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        f in picked.value,
                        {
                            // A new set is assigned instead of changing the old one, which lets
                            // the state register the change. For example, {A} becomes {A, B} when
                            // B is checked, then {B} when A is unchecked.
                            picked.value = if (it) picked.value + f else picked.value - f
                        },
                    )
                    Text(f.label, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
