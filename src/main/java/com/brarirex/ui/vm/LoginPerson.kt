package com.brarirex.ui.vm

/** One selectable person at login. */
data class LoginPerson(val id: String, val name: String, val role: String, val isManager: Boolean) {
    /**
     * A compile-time constant, so it can be used in when branches and annotations.
     */
    companion object { const val OWNER_ID = "owner" }
}
