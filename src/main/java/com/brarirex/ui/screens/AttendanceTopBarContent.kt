/*
 * Builds the attendance screen's top app bar. The navigation icon calls onBack, and the single
 * action icon sets the shared showCards flag, which is the same flag the scan station item sets
 * after a scan.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST", "FunctionName")
internal class AttendanceTopBarContent(
    private val onBack: () -> Unit,
    private val showCards: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The title and both icon contents come from shared composable lambdas in
        // ComposableSingletonsAttendanceScreenKt, so only the click handlers and colors are set
        // here; the container color follows the theme's surface color.
        TopAppBar(
            title = ComposableSingletonsAttendanceScreenKt.lambda_105346291Test,
            navigationIcon = {
                IconButton(
                    onClick = onBack,
                    content = ComposableSingletonsAttendanceScreenKt.lambda_1632367218Test,
                )
            },
            actions = {
                IconButton(
                    onClick = { showCards.value = true },
                    content = ComposableSingletonsAttendanceScreenKt.lambda_1813755935Test,
                )
            },
            colors =
                TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
        )
    }
}
