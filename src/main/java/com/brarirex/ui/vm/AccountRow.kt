/*
 * Holds one account line as a code, a label and a shown Long value.
 */
package com.brarirex.ui.vm

data class AccountRow(val code: String, val label: String, val shown: Long)
