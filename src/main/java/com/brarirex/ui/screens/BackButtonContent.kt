/*
 * Wraps a back action as composable content: an icon button whose tap runs onBack directly.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonContent(private val onBack: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBack) {
            backIconContent()
        }
    }
}
