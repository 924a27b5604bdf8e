/*
 * Maps a user role to rights inside screens. Every check passes for the manager. SALES also gets
 * returns and customers, and PURCHASE also gets buying and adjusting materials. The remaining
 * checks are manager-only.
 */
package com.brarirex.ui.vm

/** Role-based rights inside screens; the manager has every one. */
object Permissions {
    private fun UserRole.isManager() = this == UserRole.MANAGER

    fun canReturnSale(role: UserRole) = role.isManager() || role == UserRole.SALES
    fun canEditOrder(role: UserRole) = role.isManager()
    fun canSeeCustomers(role: UserRole) = role.isManager() || role == UserRole.SALES
    fun canBuyMaterial(role: UserRole) = role.isManager() || role == UserRole.PURCHASE
    fun canAdjustMaterial(role: UserRole) = role.isManager() || role == UserRole.PURCHASE
    fun canManageMaster(role: UserRole) = role.isManager()
    fun canBackup(role: UserRole) = role.isManager()
    fun canResetData(role: UserRole) = role.isManager()
}
