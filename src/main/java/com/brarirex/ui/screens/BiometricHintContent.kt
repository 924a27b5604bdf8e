/*
 * Shows one of two fixed hint texts in a lazy-list item, picked only by whether a BiometricGate
 * was supplied.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.brarirex.platform.BiometricGate

internal class BiometricHintContent(
    private val biometric: BiometricGate?,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The gate is only null-checked here and never invoked, so this text does not depend on
        // any biometric result.
        Text(
            if (biometric != null) "یا کارمند را از فهرست انتخاب کنید؛ ورود/خروج با تأیید اثر انگشت ثبت می\u200cشود."
            else "یا کارمند را از فهرست انتخاب کنید و ورود/خروج را بزنید.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
