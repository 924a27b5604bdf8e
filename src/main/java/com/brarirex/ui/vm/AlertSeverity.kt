/*
 * Ranks alert severities; their declared order is the sort order, so URGENT sorts first and INFO
 * last.
 */
package com.brarirex.ui.vm

enum class AlertSeverity { URGENT, WARN, INFO }
