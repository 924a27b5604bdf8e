/*
 * Turns a debt follow-up outcome into an encoded Contact and emits it through the repo as a
 * customer event; trimming makes padded and unpadded names the same key.
 */
package com.brarirex.data.repo

import com.brarirex.data.DebtFollowUp

/**
 * Records a customer-debt follow-up contact as a "customer" event keyed by the trimmed
 * customer [name]. Blank names are ignored.
 */
internal suspend fun Repo.recordDebtFollowUp (
    name: String,
    outcome: DebtFollowUp.Outcome,
    until: Long,
    owedThen: Long,
) {
    val key = name.trim()
    if (key.isEmpty()) return
    emit(
        eventDebtFollowUp,
        "customer",
        key,
        DebtFollowUp.encode(
            DebtFollowUp.Contact(
                0L,
                outcome,
                until,
                owedThen,
            ),
        ),
    )
}
