package com.brarirex.ui.vm

// Concatenates the five alert sources in the order they are given.
internal suspend fun actionAlertsUiCombine(
    a: List<Alert>,
    b: List<Alert>,
    c: List<Alert>,
    d: List<Alert>,
    e: List<Alert>,
): List<Alert> = a + b + c + d + e
