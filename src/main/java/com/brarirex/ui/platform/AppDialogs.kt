/*
 * Thin Material3 wrappers for the app's alert dialog, drop-down menu and menu item. Each one
 * forwards its arguments to the matching Material3 composable unchanged, except that the dialog's
 * single body slot is filled from either of two parameters.
 */
package com.brarirex.ui.platform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's alert dialog. [content] is the body where a caller gives no [text]. */
@Composable
fun AppAlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // Material3 has one body slot, so text wins when both are given and content is then ignored;
    // with both null the dialog has no body at all.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        modifier = modifier,
        dismissButton = dismissButton,
        title = title,
        text = text ?: content,
    )
}

/** The app's drop-down menu. */
@Composable
fun AppDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // content runs in the menu's ColumnScope, so items stack vertically in the order the caller
    // emits them.
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, modifier = modifier, content = content)
}

/** One entry of [AppDropdownMenu]. */
@Composable
fun AppDropdownMenuItem(text: @Composable () -> Unit, onClick: () -> Unit, enabled: Boolean = true) {
    // Only text, click and enabled are exposed; every other DropdownMenuItem setting keeps its
    // library default.
    DropdownMenuItem(text = text, onClick = onClick, enabled = enabled)
}
