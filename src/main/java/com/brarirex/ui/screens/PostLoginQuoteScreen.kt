/*
 * Draws a full-screen post-login panel with a centred heading of fixed escaped text above a
 * full-width OK button that calls the caller's callback. It keeps no state of its own, so the
 * caller decides what happens after the press.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Post-login splash showing a Quran verse; [onContinue] runs when the button is pressed.
 */
@Composable
fun PostLoginQuoteScreen(onContinue: () -> Unit) {
    // Surface supplies the theme's background and content colour behind the column.
    Surface {
        // Centres the content vertically; Start alignment has little effect because both children
        // fill the width.
        Column(
            Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The text is stored as Unicode escapes and centred within the full width.
            Text(
                "\ufd3f \u0625\u0650\u0646\u0651\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064e \u0647\u064f\u0648\u064e \u0627\u0644\u0631\u0651\u064e\u0632\u0651\u064e\u0627\u0642\u064f \u0630\u064f\u0648 \u0627\u0644\u0652\u0642\u064f\u0648\u0651\u064e\u0629\u0650 \u0627\u0644\u0652\u0645\u064e\u062a\u0650\u064a\u0646\u064f \ufd3e",
                Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold,
            )
            // Top padding on an empty Spacer gives a 16dp vertical gap.
            Spacer(Modifier.padding(top = 16.dp))
            // onContinue is passed through directly, so each press calls it again.
            Button(
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("OK") }
        }
    }
}
