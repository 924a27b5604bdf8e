package com.brarirex.ui.vm

// A named account with a PIN and its own feature set.
data class AppUser(
    val id: String,
    val name: String,
    val pinHash: String,
    val features: Set<Feature>,
) {
    val access: Access get() = Access(false, features)
    /**
     * Checks run in order, so SEWING plus REVIEW gives SEWING; an empty feature set gives SALES.
     */
    fun legacyRole(): UserRole = when {
        Feature.SEWING in features || Feature.CUTTING in features -> UserRole.SEWING
        Feature.REVIEW in features -> UserRole.REVIEW
        Feature.PROCUREMENT in features -> UserRole.PURCHASE
        else -> UserRole.SALES
    }
}
