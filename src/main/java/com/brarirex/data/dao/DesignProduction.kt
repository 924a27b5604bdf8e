/*
 * Holds a title with an integer total; contains no logic.
 */
package com.brarirex.data.dao

data class DesignProduction(val title: String, val total: Int)
