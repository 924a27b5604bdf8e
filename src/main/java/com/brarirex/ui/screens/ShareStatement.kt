/*
 * Passes one party's type, name, net balance and entries, along with a fixed title string, to
 * Docs.partyStatement.
 */
package com.brarirex.ui.screens

import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.platform.Docs

// Shares a one-party statement.
internal suspend fun shareStatement(docs: Docs, balance: PartyBalance, rows: List<LedgerEntry>) {
    docs.partyStatement(
        balance.type,
        balance.name,
        balance.net,
        rows,
        "اشتراک صورت\u200cحساب",
    )
}
