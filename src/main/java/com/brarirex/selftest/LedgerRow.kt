/*
 * Holds a reference id with Long at, debit and credit fields as one immutable value.
 */
package com.brarirex.selftest

data class LedgerRow(val at: Long, val refId: String, val debit: Long, val credit: Long)
