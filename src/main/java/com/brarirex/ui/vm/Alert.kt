package com.brarirex.ui.vm

import androidx.compose.ui.graphics.vector.ImageVector

// One row in the single alert list the Action Center shows. `route` names
// where the alert leads, or is null when it leads nowhere.
data class Alert(
    val id: String,
    val severity: AlertSeverity,
    val icon: ImageVector,
    val title: String,
    val detail: String,
    val route: String?,
)
