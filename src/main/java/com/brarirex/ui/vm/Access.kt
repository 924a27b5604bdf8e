/*
 * Maps each user role to a fixed feature set and answers permission checks; the manager flag
 * overrides the set, so a manager passes every check.
 */
package com.brarirex.ui.vm

data class Access(val isManager: Boolean, val features: Set<Feature>) {
    /**
     * True for any feature when isManager is set, even though MANAGER holds an empty set.
     */
    fun has(f: Feature) = isManager || f in features

    companion object {
        val MANAGER = Access(true, emptySet())
        val NONE = Access(false, emptySet())
        /**
         * Every role except MANAGER also gets BOARD and WAREHOUSE.
         */
        fun forRole(role: UserRole): Access = when (role) {
            UserRole.MANAGER -> MANAGER
            UserRole.SALES -> Access(
                false,
                setOf(Feature.SALES, Feature.CUSTOMERS, Feature.BOARD, Feature.WAREHOUSE),
            )
            UserRole.SEWING -> Access(
                false,
                setOf(Feature.CUTTING, Feature.SEWING, Feature.BOARD, Feature.WAREHOUSE),
            )
            UserRole.REVIEW -> Access(
                false,
                setOf(Feature.REVIEW, Feature.BOARD, Feature.WAREHOUSE),
            )
            UserRole.PURCHASE -> Access(
                false,
                setOf(Feature.WAREHOUSE, Feature.PROCUREMENT, Feature.BOARD),
            )
        }
    }
}
