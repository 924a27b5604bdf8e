/*
 * Produces a ColumnScope lambda for the reset card whose button only sets the shared
 * showResetDialog state to true. Whatever shows the dialog and performs the reset reacts to that
 * state elsewhere. resetWorking is read inside the lambda, so a change to its value makes Compose
 * re-run this content and update whether the button is enabled. The caller owns both states. This
 * code never sets showResetDialog back to false and never writes resetWorking.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the reset card; the button opens the reset dialog and is disabled while a reset runs.
internal fun SettingsResetCardContent(
    resetWorking: State<Boolean>,
    showResetDialog: MutableState<Boolean>,
    buttonContent: @Composable RowScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // onErrorContainer is the theme's content color for errorContainer surfaces, so all three
        // texts get proper contrast only when the card behind them uses that background.
        Text(
            "\u067e\u0627\u06a9\u200c\u06a9\u0631\u062f\u0646\u0650 \u06a9\u0627\u0631\u0647\u0627 \u0648 \u062d\u0633\u0627\u0628\u200c\u0647\u0627",
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        // The first body paragraph uses bodySmall, which is smaller than the bodyMedium used for
        // the master card's description.
        Text(
            "\u0628\u0631\u0627\u06cc \u0648\u0642\u062a\u06cc \u06a9\u0647 \u0622\u0632\u0645\u0627\u06cc\u0634 \u062a\u0645\u0627\u0645 \u0634\u062f\u0647 \u0648 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0628\u0627 \u062f\u0641\u062a\u0631\u0650 \u062a\u0645\u06cc\u0632 \u0634\u0631\u0648\u0639 \u06a9\u0646\u06cc\u062f. \u0633\u0641\u0627\u0631\u0634\u200c\u0647\u0627\u060c \u0641\u0631\u0648\u0634\u200c\u0647\u0627\u060c \u062e\u0631\u06cc\u062f\u0647\u0627\u060c \u062f\u0641\u062a\u0631 \u06a9\u0644\u060c \u0627\u0633\u0646\u0627\u062f\u060c \u0627\u0646\u0628\u0627\u0631\u060c \u062d\u0636\u0648\u0631 \u0648 \u063a\u06cc\u0627\u0628 \u0648 \u0639\u06a9\u0633\u200c\u0647\u0627 \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.",
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall,
        )
        // This is a separate Text from the one above, so Arrangement.spacedBy puts 8.dp between
        // the two paragraphs.
        Text(
            "\u062e\u06cc\u0627\u0637\u200c\u0647\u0627\u060c \u0646\u0627\u0638\u0631\u0647\u0627\u060c \u06a9\u0627\u0631\u06a9\u0646\u0627\u0646\u060c \u067e\u0627\u0631\u0686\u0647\u200c\u0647\u0627\u060c \u0631\u0646\u06af\u200c\u0647\u0627\u060c \u0633\u0627\u06cc\u0632\u0647\u0627\u060c \u0637\u0631\u062d\u200c\u0647\u0627\u060c \u062e\u0631\u062c\u200c\u06a9\u0627\u0631\u0647\u0627 \u0648 \u0645\u0634\u062a\u0631\u06cc\u200c\u0647\u0627 \u0628\u0627 \u0627\u0646\u062f\u0627\u0632\u0647\u200c\u0647\u0627\u06cc\u0634\u0627\u0646 \u0645\u06cc\u200c\u0645\u0627\u0646\u0646\u062f.",
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall,
        )
        // Reading resetWorking.value subscribes this content to that state. While it is true, the
        // button is disabled and ignores clicks, so the dialog cannot be opened again during a
        // reset. If showResetDialog is already true, another click changes nothing.
        OutlinedButton(
            onClick = { showResetDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = !resetWorking.value,
            content = buttonContent,
        )
    }
}
