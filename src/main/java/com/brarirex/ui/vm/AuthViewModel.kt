package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Who is logged in. The manager logs in with no [userId]; an [AppUser] logs in under its id with
 * its own features, and its [role] is the one its features imply.
 */
data class AuthUi(
    val isLoggedIn: Boolean = false,
    val role: UserRole = UserRole.SALES,
    val userId: String? = null,
    val access: Access = Access.NONE,
    val name: String = "",
    /** Why the last login was refused; null after a success. */
    val message: String? = null,
)

class AuthViewModel(
    private val settings: Settings,
    private val clock: () -> Long = { nowMillis() },
) : ViewModel() {
    private val _ui = MutableStateFlow(AuthUi())
    val ui: StateFlow<AuthUi> = _ui.asStateFlow()

    /** The login tiles: the manager first, then each user under its role label. */
    fun people(): List<LoginPerson> =
        listOf(LoginPerson(LoginPerson.OWNER_ID, UserRole.MANAGER.personLabel, UserRole.MANAGER.label, true)) +
            AppUsers.all(settings).map { LoginPerson(it.id, it.name, it.roleLabel, false) }

    /** True until the manager has chosen a PIN; the first manager login then sets it. */
    fun ownerNeedsPin(): Boolean = AppUsers.ownerPinHash(settings).isEmpty()

    /** Checks [pin] for [person]; wrong PINs count towards [PinLockout]. Returns whether it logged in. */
    fun login(person: LoginPerson, pin: String): Boolean {
        val now = clock()
        val until = PinLockout.lockedUntil(settings, person.id, now)
        if (until > 0) return refuse(lockedText(until - now))
        val user = if (person.isManager) null else AppUsers.all(settings).firstOrNull { it.id == person.id }
        val ok = when {
            person.isManager && ownerNeedsPin() -> {
                if (pin.length < MIN_PIN) return refuse("رمز باید دست‌کم ${fa(MIN_PIN)} رقم باشد.")
                AppUsers.setOwnerPin(settings, pin)
                true
            }
            person.isManager -> AppUsers.checkPin(pin, AppUsers.ownerPinHash(settings))
            user == null -> return refuse("این کاربر دیگر نیست.")
            else -> AppUsers.checkPin(pin, user.pinHash)
        }
        if (!ok) {
            val lock = PinLockout.fail(settings, person.id, now)
            return refuse(if (lock > 0) lockedText(lock - now) else "رمز نادرست است.")
        }
        PinLockout.clear(settings, person.id)
        _ui.value = if (user == null) {
            AuthUi(true, UserRole.MANAGER, null, Access.MANAGER, person.name)
        } else {
            AuthUi(true, user.legacyRole(), user.id, user.access, user.name)
        }
        CurrentAccess.value = _ui.value.access
        return true
    }

    fun clearMessage() { _ui.value = _ui.value.copy(message = null) }

    fun logout() {
        _ui.value = AuthUi()
        CurrentAccess.value = Access.NONE
    }

    private fun refuse(text: String): Boolean {
        _ui.value = _ui.value.copy(message = text)
        return false
    }

    private fun lockedText(ms: Long): String =
        "چند بار رمز نادرست زده شد؛ ${fa((ms + 999) / 1000)} ثانیهٔ دیگر دوباره امتحان کن."

    companion object { const val MIN_PIN = 4 }
}
