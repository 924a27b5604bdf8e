/*
 * Robolectric tests of the LicenceGate object. evaluate with an explicit time drives the trial
 * countdown. update and onMainReport change the current state that checkWrite, current and
 * watermark read. The state lives in the shared object, so each test calls evaluate first.
 */
package com.brarirex.licence

import androidx.test.core.app.ApplicationProvider
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenceGateTest {
    private val settings = Settings(ApplicationProvider.getApplicationContext())
    private val day = 86_400_000L

    @Test
    fun trialWritesThenEndsReadOnly() {
        val start = System.currentTimeMillis()
        // Day counts: 30 left at start, 1 left after 29 days, and ended at exactly 30 days.
        assertEquals(LicenceStatus.TrialActive(30), LicenceGate.evaluate(settings, start))
        LicenceGate.checkWrite()
        assertEquals(LicenceStatus.TrialActive(1), LicenceGate.evaluate(settings, start + 29 * day))
        assertEquals(LicenceStatus.TrialEnded, LicenceGate.evaluate(settings, start + 30 * day))
        assertEquals(LicenceState.TRIAL_ENDED, LicenceGate.current()?.state)
        assertFalse(LicenceGate.current()!!.canWrite)
        // After the trial ends, writes throw LicenceRefused and documents get the watermark.
        assertThrows(LicenceRefused::class.java) { LicenceGate.checkWrite() }
        assertTrue(LicenceGate.watermark())
    }

    @Test
    fun movedLedgerIsReadOnlyAndWorkerFollowsMainReport() {
        LicenceGate.evaluate(settings)
        // A moved ledger refuses writes even before any main report.
        LicenceGate.update { it.copy(mode = DeviceMode.WORKER, ledgerMoved = true) }
        assertThrows(LicenceRefused::class.java) { LicenceGate.checkWrite() }
        LicenceGate.update { it.copy(ledgerMoved = false) }
        // With the ledger flag cleared, the worker takes main's reported state: EXPIRED and not
        // writable. needsLicence stays false on the worker.
        LicenceGate.onMainReport?.invoke(MainLicence(LicenceState.EXPIRED, writable = false, at = 1L))
        assertEquals(LicenceState.EXPIRED, LicenceGate.current()?.state)
        assertFalse(LicenceGate.current()!!.canWrite)
        assertFalse(LicenceGate.current()!!.needsLicence)
    }
}
