package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.licence.LicenceRefused
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view model's scope. While [busy] (when given) is set, a second call does
 * nothing; a write the licence refuses or an input a rule rejects puts its text in [message].
 */
internal fun ViewModel.launchGuarded(message: MutableStateFlow<String?>, busy: MutableStateFlow<Boolean>? = null, block: suspend () -> Unit) {
    if (busy?.value == true) return
    busy?.value = true
    viewModelScope.launch {
        try {
            block()
        } catch (e: LicenceRefused) {
            message.value = e.message
        } catch (e: IllegalArgumentException) {
            message.value = e.message
        } finally {
            busy?.value = false
        }
    }
}
