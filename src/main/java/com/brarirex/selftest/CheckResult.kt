package com.brarirex.selftest

/** One data-health check: its [title], whether it passed, and what it found. */
data class CheckResult(val title: String, val ok: Boolean, val detail: String = "")
