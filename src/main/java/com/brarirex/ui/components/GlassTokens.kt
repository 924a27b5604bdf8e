package com.brarirex.ui.components

/**
 * Single source of truth for glass tuning parameters.
 * All glass effects across the app read from these tokens.
 * Change a value here, every glass element updates.
 */
object GlassTokens {
    /**
     * Used as alpha fractions, so keep each between 0 and 1.
     */
    const val EDGE_ALPHA: Float = 0.60f
    const val FILL_ALPHA: Float = 0.80f
    const val SHADOW_ALPHA: Float = 0.08f
    const val ON_DARK_ALPHA: Float = 0.95f
}
