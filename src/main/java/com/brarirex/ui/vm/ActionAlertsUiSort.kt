package com.brarirex.ui.vm

// Concatenates the five alert sources and sorts them by severity, urgent first.
internal suspend fun actionAlertsUiSort(
    a: List<Alert>,
    b: List<Alert>,
    c: List<Alert>,
    d: List<Alert>,
    e: List<Alert>,
): ActionCenterUi = ActionCenterUi((a + b + c + d + e).sortedBy { it.severity.ordinal })
