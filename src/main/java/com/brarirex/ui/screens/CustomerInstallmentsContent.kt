/*
 * Renders the installment-plan section of a customer's detail screen as an extension on the
 * caller's ColumnScope. Three inputs drive it: a caller-owned MutableState flag that the add
 * button raises, a State list of installment rows that is read on every recomposition, and the
 * view model, which receives delete requests. Each row's status text is chosen from its remaining
 * balance and overdue flag, and that overdue flag also sets the text color.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.Installments
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.dueDaysLate
import com.brarirex.ui.format.dueDaysLeft
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.CustomerDetailViewModel

// Card body listing the installment plans: a header with an add button, then
// one row per plan with its amount, status line and optional note.
@Composable
internal fun ColumnScope.CustomerInstallmentsContent(
    showInstallment: MutableState<Boolean>,
    installments: State<List<Installments.Row>>,
    vm: CustomerDetailViewModel,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "اقساط",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // This only sets the flag to true and never resets it, so whatever shows the add form
            // must set it back to false.
            Button(onClick = { showInstallment.value = true }) {
                // The description is null because the Text beside the icon already labels the
                // button for accessibility.
                Icon(Icons.Outlined.CalendarMonth, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text("افزودن قسط")
            }
        }
        // Reading installments.value here subscribes this composable to the state, so any new list
        // recomposes this section.
        if (installments.value.isEmpty()) {
            Text(
                "قسطی بسته نشده. اگر قرارِ پرداختِ مرحله‌ای دارید، همین‌جا ثبتش کنید.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // Rows appear in the list's own order, since nothing here sorts or filters them. Each
            // row calls overdue() once and uses the result for both the status choice and the
            // color.
            installments.value.forEach { row ->
                val overdue = row.overdue()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text column all the width the delete button leaves, so
                    // long notes wrap instead of pushing the button off the row.
                    Column(Modifier.weight(1f)) {
                        Text(
                            afn(row.plan.amount),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The branches are checked in order, so a row with remaining 0, or a
                        // negative remaining, gets the settled text even when overdue is true.
                        // Example: remaining 500 with overdue true gives the days-late text;
                        // remaining 500 with overdue false gives the days-left text.
                        val status = when {
                            row.remaining <= 0L ->
                                "تسویه شد • ${PersianDate.short(row.plan.dueDate)}"
                            overdue ->
                                "${fa(dueDaysLate(row.plan.dueDate))} روز تأخیر • مانده ${afn(row.remaining)}"
                            else ->
                                "${fa(dueDaysLeft(row.plan.dueDate))} روز مانده • مانده ${afn(row.remaining)}"
                        }
                        // The color depends only on overdue, whichever status branch was picked.
                        Text(
                            status,
                            style = MaterialTheme.typography.labelMedium,
                            color = if (overdue) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // isNotBlank hides both empty notes and notes that are only whitespace.
                        if (row.plan.note.isNotBlank()) {
                            Text(
                                row.plan.note,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // The whole plan is passed rather than an index. The row leaves the screen
                    // only once the view model's change shows up in installments.
                    IconButton(onClick = { vm.deleteInstallment(row.plan) }) {
                        Icon(Icons.Outlined.Delete, contentDescription = "حذف قسط")
                    }
                }
            }
        }
    }
}
