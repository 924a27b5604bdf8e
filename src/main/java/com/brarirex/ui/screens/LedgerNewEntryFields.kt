/*
 * Renders the input form for a new ledger entry and binds every control to a MutableState passed
 * in by the caller, so the caller owns the values and reads them back. The selected party type in
 * mType picks the list of known names from partyNames. That list feeds the picker menu, the
 * suggestion row and the check for a new name. The picker icon and the dropdown share pickOpen:
 * the menu shows while it is true, and dismissing it sets it to false.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.util.NameMatch

/**
 * Only references to the states are kept, so invoke reads and writes the caller's values directly,
 * and changes made elsewhere show on the next recomposition.
 */
internal class LedgerNewEntryFields(
    val mType: MutableState<String>,
    val partyNames: State<Map<String, List<String>>>,
    val mName: MutableState<String>,
    val pickOpen: MutableState<Boolean>,
    val mIsPayment: MutableState<Boolean>,
    val mAmount: MutableState<String>,
    val mNote: MutableState<String>
) {
    /**
     * The opt-in is required because FlowRow is marked experimental.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                "نوع طرف", style = MaterialTheme.typography.labelSmall
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ledgerScreenTypeChips(mType)
            }
            // A type with no key in the map yields an empty list, so no picker icon appears,
            // suggestions get nothing, and any non-blank name counts as new.
            val known = partyNames.value[mType.value] ?: emptyList()
            Box(contentAlignment = Alignment.TopStart) {
                // The trailing icon is attached only when known names exist, so the picker cannot
                // be opened for a type that has none.
                OutlinedTextField(
                    value = mName.value,
                    onValueChange = { mName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("نام طرف") },
                    singleLine = true,
                    trailingIcon = if (known.isNotEmpty()) {
                        {
                            ledgerScreenPartyIcon(pickOpen)
                        }
                    } else null,
                )
                // The menu sits in the same TopStart Box as the name field, so it opens anchored
                // to that field.
                AppDropdownMenu(
                    expanded = pickOpen.value, onDismissRequest = { pickOpen.value = false }
                ) {
                    ledgerScreenPartyMenu(
                        known = known, mName, pickOpen
                    )
                }
            }
            // Choosing a suggestion replaces the whole typed name rather than appending to it.
            NameSuggestions(mName.value, known, { mName.value = it })
            // A name not yet known for this party type is created together with the entry
            if (mName.value.isNotBlank() && NameMatch.exact(mName.value, known) == null) {
                // The extra clause is appended only when the type is exactly "CUSTOMER", and every
                // other type gets the short ending.
                Text(
                    "طرفِ تازه — با همین سند ساخته می‌شود" + if (mType.value == "CUSTOMER") " و به فهرستِ مشتریان می‌رود." else ".",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Text("جهت", style = MaterialTheme.typography.labelSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chips write the same boolean, so exactly one is selected at any time, and
                // true means the first chip.
                FilterChip(
                    selected = mIsPayment.value,
                    onClick = { mIsPayment.value = true },
                    label = { Text("پرداخت") },
                )
                FilterChip(selected = !mIsPayment.value,
                    onClick = { mIsPayment.value = false },
                    label = { Text("دریافت") })
            }

            // Every edit, including pasted text, passes through digitsOnly before it is stored,
            // because the number keyboard alone does not restrict input.
            OutlinedTextField(
                value = mAmount.value,
                onValueChange = { mAmount.value = digitsOnly(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("مبلغ (افغانی)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            OutlinedTextField(
                value = mNote.value,
                onValueChange = { mNote.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("شرح") },
                singleLine = true
            )
        }
    }
}
