/*
 * Shows the logged-in user's name and role from the auth view model and offers a logout button.
 * The card follows the view model's state flow, and the button logs out first and only then calls
 * back to the caller.
 */
package com.brarirex.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.label

/** Who is logged in, with their role, and the way out: logging out, then [onLoggedOut]. */
@Composable
fun AccountCard(manager: AuthViewModel, onLoggedOut: () -> Unit) {
    // Collected as state, so the card updates whenever the name or role changes.
    val ui by manager.ui.collectAsState()
    AppCard {
        Text("حسابِ کاربری", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Text("${ui.name} · ${ui.role.label}", style = MaterialTheme.typography.bodyMedium)
        // Logout runs before onLoggedOut, so whatever the caller shows next already finds the user
        // logged out.
        OutlinedButton(
            onClick = {
                manager.logout()
                onLoggedOut()
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("خروج از حساب") }
    }
}
