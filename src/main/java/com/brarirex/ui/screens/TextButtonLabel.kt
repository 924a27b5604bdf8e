/*
 * Label for a text button that shows the given name in a Text stretched across the full width of
 * the row.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class TextButtonLabel(private val name: String) {
    @Composable
    fun RowScope.invoke() {
      Text(name, Modifier.fillMaxWidth())
    }
}
