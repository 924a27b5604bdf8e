package com.brarirex.ui.vm

/**
 * What happens to this phone's own ledger when it pairs with the workshop's computer: [MOVE] hands
 * it over (it turns read-only here), [SEPARATE] keeps it apart, [EMPTY] when the phone has none.
 */
enum class LedgerChoice { MOVE, SEPARATE, EMPTY }
