package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AnimatedAfn

/**
 * A figure on the home screen: [title], [value] and a [caption] under it. A [money] card shows
 * [amount] ticking to each new total instead of the fixed [value], in the error colour below zero.
 */
@Composable
internal fun StatCard(title: String, value: String, caption: String, money: Boolean = false, amount: Long = 0L) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            val style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            if (money) {
                AnimatedAfn(amount, style = style, color = if (amount < 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
            } else {
                Text(value, style = style)
            }
            Text(caption, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
