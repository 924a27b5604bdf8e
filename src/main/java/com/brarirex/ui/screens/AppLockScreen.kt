/*
 * Blocks the app behind a numeric PIN screen until AppLock accepts the typed code. The PIN and the
 * wrong-code flag are local remembered state. Each submit asks AppLock.check with the current
 * context. On success onUnlocked is called; on failure the field is cleared and an error line
 * appears.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.brarirex.AppInfo
import com.brarirex.ui.format.digitsOnly
import com.brarirex.util.AppLock

/** Asks for the app's lock PIN (set in settings) before the login; [onUnlocked] runs once it is right. */
@Composable
fun AppLockScreen(onUnlocked: () -> Unit) {
    val context = LocalContext.current
    // Plain remember, not rememberSaveable, so a typed PIN is lost when the activity is recreated.
    var pin by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(AppInfo.NAME, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text("قفلِ برنامه", style = MaterialTheme.typography.titleMedium)
            // Each edit keeps only digits and at most eight of them: pasting "12a345678901" leaves
            // "12345678".
            OutlinedTextField(
                pin,
                { pin = digitsOnly(it).take(8) },
                label = { Text("رمزِ قفل") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth(),
            )
            // Once set, wrong is only cleared by leaving this screen, so the message stays up
            // while a new PIN is typed.
            if (wrong) Text("رمزِ قفل نادرست است.", color = MaterialTheme.colorScheme.error)
            // Enabled from four digits on, so accepted lengths are 4 to 8. A failed check clears
            // pin, which also disables the button again until four digits are typed.
            Button(
                onClick = { if (AppLock.check(context, pin)) onUnlocked() else { wrong = true; pin = "" } },
                enabled = pin.length >= 4,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("باز کردن") }
        }
    }
}
