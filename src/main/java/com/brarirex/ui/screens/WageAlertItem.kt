/*
 * Renders a full-width card tinted with the theme's error-container colour, holding a bold title
 * and one sentence built from two DashboardStats fields. Both fields are read through state.value,
 * so the sentence recomposes whenever the State receives new stats.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.DashboardStats

internal class WageAlertItem(private val state: State<DashboardStats>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                ),
            modifier = Modifier.fillMaxWidth(),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.padding(16.dp),
            ) {
                Text(
                    "یادآوری تسویه هفتگی",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onErrorContainer,
                )

                Text(
                    text =
                        "قدیمی‌ترین کارمزد باز ${state.value.oldestPendingWageDays} روز پیش ثبت شده. " +
                            "مجموع ${state.value.openWagesTotal.afn()} در تب «کارمزد خیاط» منتظر تسویه است.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onErrorContainer,
                )
            }
        }
    }
}
