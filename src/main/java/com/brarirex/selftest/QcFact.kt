package com.brarirex.selftest

/** One observed QC decision: whether the piece was rejected, and which tailor was blamed. */
data class QcFact(val rejected: Boolean, val blamedTailor: String)
