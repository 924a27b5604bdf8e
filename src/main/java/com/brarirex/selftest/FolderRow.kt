/*
 * Groups a name, a size kept as text and an Int quantity into one value.
 */
package com.brarirex.selftest

data class FolderRow(val name: String, val size: String, val qty: Int)
