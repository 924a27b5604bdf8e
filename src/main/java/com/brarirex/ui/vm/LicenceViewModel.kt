package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceRefused
import com.brarirex.licence.MachineIds
import com.brarirex.prefs.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The licence screen: this device's status and machine code, and taking in a licence file. */
class LicenceViewModel(private val settings: Settings) : ViewModel() {

    private val _ui = MutableStateFlow(
        MachineIds.resolve(settings).let {
            LicenceUi(status = LicenceGate.status.value, machineCode = it.code, machineFallback = it.fallback)
        }
    )
    val ui: StateFlow<LicenceUi> = _ui.asStateFlow()

    /** Checks the picked file's [text]; the screen shows the outcome, or why it was refused. */
    fun activate(text: String) {
        val message = try {
            LicenceGate.activate(settings, text)
            null
        } catch (refused: LicenceRefused) {
            refused.message
        }
        _ui.update {
            it.copy(
                status = LicenceGate.status.value,
                message = message ?: "لایسنس پذیرفته شد.",
                isError = message != null,
            )
        }
    }

    /** The picked file couldn't be read. */
    fun fileFailed() {
        _ui.update { it.copy(message = "فایل خوانده نشد؛ دوباره انتخاب کنید.", isError = true) }
    }
}
