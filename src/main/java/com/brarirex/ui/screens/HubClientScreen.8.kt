package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.lan.PhoneName
import com.brarirex.ui.theme.Radius

@Composable
private fun Line(title: String, sub: String, warn: Boolean = false) {
    Glass {
        Text(title, fontWeight = FontWeight.SemiBold)
        Text(sub, style = MaterialTheme.typography.labelSmall,
            color = if (warn) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
/**
 * error switches container and text colours together; keep each pair matched for contrast.
 */
@Composable private fun MessageCard(text: String, error: Boolean, onDismiss: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(Radius.xl),
        colors = CardDefaults.cardColors(containerColor = if (error) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer)) {
        // Padding only at the start; the TextButton's own padding spaces the end.
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text the width left over, so a long message wraps instead of
            // pushing the dismiss button off the card.
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(text, color = if (error) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onPrimaryContainer)
                // Adds nothing unless the message matches the iOS case.
                LocalNetworkHint(text)
            }
            TextButton(onDismiss) { Text("✕") }
        }
    }
}

/**
 * On iOS, when the workshop computer could not be reached, shows how to allow
 * local-network access in the phone's settings. Shows nothing otherwise.
 */
@Composable
private fun LocalNetworkHint(s: String) {
    // Exact whole-string match on the message text, so any change to that wording where the
    // message is produced, even whitespace, silently stops this hint from showing.
    val notFound = s == "به کامپیوترِ کارگاه نرسید. مطمئن شوید این گوشی و کامپیوتر روی یک وای‌فایِ کارگاه‌اند و روی کامپیوتر «کارگاهِ وصل» روشن است."
    if (notFound && PhoneName.platform == "ios") {
        Text(
            "روی آیفون اگر به «شبکهٔ محلی» اجازه نداده‌اید: تنظیمات ← حریمِ خصوصی و امنیت ← شبکهٔ محلی ← خیاط‌یار را روشن کنید.",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
