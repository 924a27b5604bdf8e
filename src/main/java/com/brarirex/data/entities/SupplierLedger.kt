/*
 * Holds one supplier ledger entry; id and createdAt default to a new random UUID and the current
 * time.
 */
package com.brarirex.data.entities

import com.brarirex.util.nowMillis
import com.brarirex.util.randomUuid
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Kotlin's Uuid type is experimental, so using it requires this opt-in.
 */
@OptIn(ExperimentalUuidApi::class)
data class SupplierLedger(
    val id: Uuid = randomUuid(),
    val supplier: String,
    val amount: Long,
    val type: String,
    val note: String = "",
    val createdAt: Long = nowMillis(),
)
