/*
 * Renders a group name as a small, semibold title.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun GroupTitle(group: String) {
    // fontWeight overrides the weight of the theme's titleSmall style, and the 8 dp top padding
    // spaces the title from content above.
    Text(
        text = group,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(top = 8.dp),
    )
}
