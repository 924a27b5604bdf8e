/*
 * Defines a fixed set of three sheet actions: PRINT, PDF and IMAGE.
 */
package com.brarirex.ui.components

enum class SheetAction { PRINT, PDF, IMAGE }
