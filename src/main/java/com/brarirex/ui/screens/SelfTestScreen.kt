package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.SalePrefs
import com.brarirex.selftest.CheckResult
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.vm.SelfTestViewModel

/** The data-health checks, run on opening and again on demand, one card each. */
@Composable
fun SelfTestScreen(vm: SelfTestViewModel, nav: NavController) {
    val results by vm.results.collectAsState()
    val busy by vm.busy.collectAsState()
    val allowNegative = SalePrefs.allowNegativeStock(LocalSettings.current)
    LaunchedEffect(vm) { vm.run(allowNegative) }
    AppScreen(title = "خودآزمایی و سلامتِ داده", onBack = { nav.popBackStack() }) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                BusyButton("آزمودنِ دوباره", { vm.run(allowNegative) }, Modifier.fillMaxWidth(), busy = busy, busyLabel = "در حالِ بررسی…")
            }
            items(results, key = { it.title }) { ResultRow(it) }
        }
    }
}

/** One check: a pass or fail mark with its title, and what it found. */
@Composable
fun ResultRow(result: CheckResult) {
    AppCard(containerColor = if (result.ok) MaterialTheme.colorScheme.surfaceContainerLow else MaterialTheme.colorScheme.errorContainer) {
        Text((if (result.ok) "✓ " else "✗ ") + result.title, style = MaterialTheme.typography.titleSmall)
        if (result.detail.isNotBlank()) {
            Text(result.detail, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
