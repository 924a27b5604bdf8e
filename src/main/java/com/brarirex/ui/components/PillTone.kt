package com.brarirex.ui.components

/**
 * Compact semantic pill tone enum.
 */
enum class PillTone { Brand, Coral, Neutral, Calm, Bad, Strong }
