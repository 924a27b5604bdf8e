/*
 * Renders the body of the app-lock settings card: a title, a status line and action buttons, all
 * driven by two MutableState flags owned by the caller. The first button only raises
 * showAppLockDialog, leaving the dialog to whoever observes that flag. While appLockSet is true, a
 * second button clears the stored PIN through AppLock and resets the flag, which switches the text
 * and hides that button on the next recomposition.
 */
package com.brarirex.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.util.AppLock

/** ستون داخلیِ کارتِ «قفلِ برنامه»: توضیح و دکمه‌ها. */
@Composable
internal fun ColumnScope.AppLockCardContent(
    appLockSet: MutableState<Boolean>,
    context: Context,
    showAppLockDialog: MutableState<Boolean>,
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("قفلِ برنامه", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        // Reading appLockSet.value here makes the description recompose whenever the caller or the
        // clear button changes the flag.
        Text(
            if (appLockSet.value) "قفل روشن است؛ هر بار که برنامه باز می‌شود رمزِ قفل خواسته می‌شود."
            else "با گذاشتنِ رمزِ عددی، برنامه هنگامِ باز شدن قفل می‌شود. این رمز جدا از رمزِ ورودِ هر نفر است.",
            style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Both buttons use weight(1f), so they split the row evenly; when only the first is shown,
        // it takes the full width.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Button(onClick = { showAppLockDialog.value = true }, modifier = Modifier.weight(1f)) {
                AppLockButtonText(appLockSet)
            }
            if (appLockSet.value) {
                // Keyed on context, so the same click lambda is reused across recompositions until
                // the context changes.
                val clearPinClick = remember(context) {
                    {
                        // The stored PIN is cleared before the flag is reset.
                        AppLock.clearPin(context)
                        appLockSet.value = false
                    }
                }
                OutlinedButton(
                    onClick = clearPinClick,
                    modifier = Modifier.weight(1f),
                ) { ClearPinLabel() }
            }
        }
    }
}
