package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.SampleWorkshop
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.loadSampleWorkshop
import com.brarirex.data.repo.observeHasBooks
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sample workshop: the first-run gate, and loading the sample set — at first run, or later from
 * settings, where loading over books that already hold data asks for the manager's PIN.
 */
class SampleWorkshopViewModel(private val repo: Repo, private val settings: Settings) : ViewModel() {
    /** Whether the books hold any order, customer or cash row; null until known. */
    val hasBooks: StateFlow<Boolean?> = repo.observeHasBooks().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Whether the first-run question was answered, kept in [settings]. */
    private val answered = MutableStateFlow(settings.getLong(FILE, ANSWERED, 0L) != 0L)

    val gate: StateFlow<SampleWorkshop.Gate> = combine(hasBooks.filterNotNull(), answered, SampleWorkshop::gate)
        .stateIn(viewModelScope, SharingStarted.Eagerly, SampleWorkshop.Gate.CHECKING)

    private val _ui = MutableStateFlow(SampleWorkshopUi())
    val ui: StateFlow<SampleWorkshopUi> = _ui.asStateFlow()

    /** Writes the sample set and answers the first-run question; over books with data [pin] must be the manager's. */
    fun load(pin: String = "") {
        if (_ui.value.busy) return
        _ui.value = SampleWorkshopUi(busy = true)
        viewModelScope.launch {
            _ui.value = runCatching {
                withContext(Dispatchers.IO) {
                    if (hasBooks.value == true) pinRefusal(pin)?.let { return@withContext SampleWorkshopUi(pinError = it) }
                    repo.loadSampleWorkshop()
                    markAnswered()
                    SampleWorkshopUi(message = "کارگاهِ نمونه بارگذاری شد.")
                }
            }.getOrElse { SampleWorkshopUi(message = it.message ?: "بارگذاری نشد.", isError = true) }
        }
    }

    /** Starts with empty books: only the first-run question is answered. */
    fun startEmpty() = markAnswered()

    fun clearMessage() { _ui.value = _ui.value.copy(message = null, isError = false, pinError = null) }

    private fun markAnswered() {
        settings.putLong(FILE, ANSWERED, 1L)
        answered.value = true
    }

    /** Why [pin] is refused as the manager's (wrong PINs count towards [PinLockout]); null when it is right. */
    private fun pinRefusal(pin: String): String? {
        val id = LoginPerson.OWNER_ID
        val now = nowMillis()
        val until = PinLockout.lockedUntil(settings, id, now)
        if (until > 0) return "چند بار رمز نادرست زده شد؛ ${fa((until - now + 999) / 1000)} ثانیهٔ دیگر دوباره امتحان کن."
        if (AppUsers.checkPin(pin, AppUsers.ownerPinHash(settings))) {
            PinLockout.clear(settings, id)
            return null
        }
        PinLockout.fail(settings, id, now)
        return "رمز مدیر نادرست است."
    }

    private companion object {
        const val FILE = "sample_workshop"
        const val ANSWERED = "answered"
    }
}
