package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * "No results" placeholder.  Distinguishes between 'no item is below its
 * warning level' and 'no item matches the query' by reading the
 * `onlyLow` flag.
 *
 * @param onlyLowState the 'only low stock' toggle state.
 * @param queryState   the current query text.
 */
@Composable
internal fun LazyItemScope.EmptyResultsItem(
    onlyLowState: MutableState<Boolean>,
    queryState: MutableState<String>,
) {
    // The low-stock message wins when both filters apply. The query is trimmed so stray spaces
    // don't show inside the quotes.
    val msg = if (onlyLowState.value)
        "هیچ قلمی زیرِ حدِ هشدار نیست."
    else
        "قلمی با «${queryState.value.trim()}» پیدا نشد."
    Text(
        text = msg,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
    )
}
