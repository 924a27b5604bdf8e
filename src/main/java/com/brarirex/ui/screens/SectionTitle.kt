package com.brarirex.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.ui.format.PersianDate

/** The heading of a card's section. */
@Composable
internal fun SectionTitle(text: String) {
    Text(text, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
}

/** A day as the screens show it, in the Persian calendar. */
internal fun formatDateOnly(ms: Long): String = PersianDate.short(ms)
