/*
 * Keeps the manager's list of accounts in memory, loaded from `settings` when the object is built.
 * Each change goes through `store`, which saves the whole list to settings first and then
 * publishes it. `save` checks the entry, then either appends a new user or replaces one in place
 * by id.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.fa
import com.brarirex.util.randomUuid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/** The manager's list of accounts: add, edit (name, PIN, features) and remove. */
class UsersViewModel(
    private val settings: Settings,
    /** Names the workshop already knows, offered while typing a user's name. */
    people: Flow<List<String>> = flowOf(emptyList()),
) : ViewModel() {
    private val _users = MutableStateFlow(AppUsers.all(settings))
    val users: StateFlow<List<AppUser>> = _users.asStateFlow()

    /**
     * The known names stay shared for five seconds after the last collector leaves.
     */
    val people: StateFlow<List<String>> = people.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /**
     * Adds a user, or updates [editing]; a blank [pin] keeps an edited user's PIN. Returns false,
     * with a message, when the entry is refused.
     */
    fun save(editing: AppUser?, name: String, pin: String, features: Set<Feature>): Boolean {
        val clean = name.trim()
        // The first failing rule wins: a blank name, a name another user already has (an edited
        // user may keep its own), a PIN that is too short when adding or when a new PIN is typed,
        // and then no features at all.
        val error = when {
            clean.isEmpty() -> "نام را بنویس."
            _users.value.any { it.name == clean && it.id != editing?.id } -> "کاربری با این نام هست."
            (editing == null || pin.isNotEmpty()) && pin.length < AuthViewModel.MIN_PIN ->
                "رمز باید دست‌کم ${fa(AuthViewModel.MIN_PIN)} رقم باشد."
            features.isEmpty() -> "دست‌کم یک دسترسی بده."
            else -> null
        }
        if (error != null) {
            _message.value = error
            return false
        }
        // A blank PIN keeps the edited user's stored hash; any other PIN is hashed afresh.
        val hash = if (pin.isEmpty()) editing!!.pinHash else AppUsers.hashPin(pin)
        // A new user gets a random UUID as its id, while an edited user keeps its old id.
        val user = AppUser(editing?.id ?: randomUuid().toString(), clean, hash, features)
        // Edits keep the list's order, and new users go to the end.
        store(if (editing == null) _users.value + user else _users.value.map { if (it.id == user.id) user else it })
        _message.value = "«$clean» ذخیره شد."
        return true
    }

    fun delete(user: AppUser) {
        // Removing an id that is not in the list still saves the list and reports the user as
        // removed.
        store(_users.value.filter { it.id != user.id })
        _message.value = "«${user.name}» حذف شد."
    }

    private fun store(list: List<AppUser>) {
        AppUsers.saveAll(settings, list)
        _users.value = list
    }
}
