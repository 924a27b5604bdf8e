/*
 * Renders a settings section that lets the user choose whether sales may exceed stock. The
 * caller-owned allowShortage state drives the explanatory text, the switch position and its label,
 * so all three recompose together. Flipping the switch writes the new value to that state and then
 * persists it through SalePrefs.setAllowNegativeStock with the given settings.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.prefs.SalePrefs
import com.brarirex.prefs.Settings

@Suppress("DEPRECATION")
@Composable
fun ColumnScope.AllowShortageContent(
    allowShortage: MutableState<Boolean>,
    settings: Settings
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("فروشِ بیشتر از موجودی (کسری)", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        // The explanation changes with the state: when enabled it describes selling into a
        // red-marked shortage; when disabled it says oversold sales are rejected.
        Text(
            if (allowShortage.value) 
                "فروش و تحویل حتی وقتی انبار خالی است انجام می‌شود و کمبود به‌عنوان «کسری» با رنگِ سرخ نشان داده می‌شود. بهای تمام‌شده با آخرین میانگین برآورد می‌شود و با ورودِ بعدیِ همان کالا خودش اصلاح می‌گردد."
            else 
                "فروشِ بیشتر از موجودی رد می‌شود. امن‌تر است، ولی اگر جنسی پیش از ثبتِ ورودش فروخته شود، فروشنده گیر می‌کند.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The state is set before the preference is saved, so the switch, the texts and the
            // stored value all take the same new value.
            Switch(
                checked = allowShortage.value,
                onCheckedChange = { 
                    allowShortage.value = it
                    SalePrefs.setAllowNegativeStock(settings, it)
                }
            )
            Text(if (allowShortage.value) "اجازه هست" else "اجازه نیست")
        }
    }
}
