/*
 * Holds four Long amounts as one immutable value with generated equality and copy.
 */
package com.brarirex.selftest

data class CycleInput(
    val fabricPrice: Long,
    val takenValue: Long,
    val workCost: Long,
    val wage: Long,
)
