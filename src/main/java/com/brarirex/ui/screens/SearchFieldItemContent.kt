/*
 * Shows a full-width, single-line search field inside a lazy list item, writing every keystroke
 * straight into the caller's query state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brarirex.R

@Composable
internal fun LazyItemScope.SearchFieldItemContent(query: MutableState<String>) {
    // The text is not trimmed or filtered, so spaces reach the query as typed.
    OutlinedTextField(
        value = query.value, onValueChange = { query.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.search)) },
        singleLine = true
    )
}
