package com.brarirex.lan

/** Where a personal write stands. */
enum class OutboxState { PENDING, SENT, REJECTED, EXPIRED, ORPHANED }
