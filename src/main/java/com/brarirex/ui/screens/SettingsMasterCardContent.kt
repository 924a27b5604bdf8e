/*
 * Builds a column-scoped composable lambda for the master data card instead of drawing anything
 * itself. The caller supplies the navigation callback and the button's row content. When the
 * returned lambda runs inside a ColumnScope, it lays out a padded column of a heading, a
 * description and a full-width outlined button, spaced 8.dp apart. It keeps no state of its own,
 * and each run reads the current theme values.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the master data card; the button navigates to the master data screen.
internal fun SettingsMasterCardContent(
    onGoMaster: () -> Unit,
    buttonContent: @Composable RowScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The heading is a fixed string literal rather than a string resource, so changing it
        // means editing this code.
        Text(
            "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u067e\u0627\u06cc\u0647",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        // The onSurfaceVariant color makes the description read as secondary to the heading above
        // it.
        Text(
            "\u0645\u062f\u06cc\u0631\u06cc\u062a \u062e\u06cc\u0627\u0637\u200c\u0647\u0627\u060c \u0646\u0627\u0638\u0631\u0647\u0627\u060c \u067e\u0627\u0631\u0686\u0647\u200c\u0647\u0627\u060c \u0631\u0646\u06af\u200c\u0647\u0627\u060c \u0633\u0627\u06cc\u0632\u0647\u0627\u060c \u0637\u0631\u062d\u200c\u0647\u0627\u060c \u0645\u0634\u062a\u0631\u06cc\u200c\u0647\u0627 \u0648 \u062e\u0631\u062c \u06a9\u0627\u0631.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A click only calls onGoMaster. The label comes entirely from buttonContent, which runs
        // in the button's RowScope.
        OutlinedButton(
            onClick = onGoMaster,
            modifier = Modifier.fillMaxWidth(),
            content = buttonContent,
        )
    }
}
