/*
 * Holds a name with Int counts of designs and of total quantity as one value.
 */
package com.brarirex.selftest

data class FolderSummary(val name: String, val designs: Int, val totalQty: Int)
