/*
 * Wraps the app's content in its platform services and theme. Services built from the activity are
 * remembered, so recompositions reuse the same instances until the activity (and, for docs, the
 * settings) change. Every service then goes into its CompositionLocal, where screens read it. The
 * theme is applied inside those providers, so everything in [content] can reach both.
 */
package com.brarirex.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import com.brarirex.platform.AndroidBiometricGate
import com.brarirex.platform.AndroidDocs
import com.brarirex.platform.AndroidFileExport
import com.brarirex.platform.AndroidPhotos
import com.brarirex.platform.AndroidReminders
import com.brarirex.platform.AndroidScreenBehavior
import com.brarirex.platform.AndroidSystemActions
import com.brarirex.platform.DialogCodeScanner
import com.brarirex.platform.LocalBiometricGate
import com.brarirex.platform.LocalCodeScanner
import com.brarirex.platform.LocalDocs
import com.brarirex.platform.LocalFileExport
import com.brarirex.platform.LocalPhotos
import com.brarirex.platform.LocalReminders
import com.brarirex.platform.LocalScreenBehavior
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.Settings
import com.brarirex.ui.theme.AppTheme
import com.brarirex.ui.theme.VazirFamily

/** The app's platform services and theme around [content]; MainActivity and the tests both use it. */
@Composable
fun AppProviders(activity: FragmentActivity, settings: Settings, content: @Composable () -> Unit) {
    // Keyed on the settings as well, since AndroidDocs reads the shop name and contact details
    // from them.
    val docs = remember(activity, settings) { AndroidDocs(activity, settings) }
    val photos = remember(activity) { AndroidPhotos(activity) }
    val actions = remember(activity) { AndroidSystemActions(activity) }
    val biometric = remember(activity) { AndroidBiometricGate(activity) }
    val reminders = remember(activity) { AndroidReminders(activity) }
    // AndroidFileExport, DialogCodeScanner and AndroidScreenBehavior are provided by name without
    // remember, unlike the services built from the activity.
    CompositionLocalProvider(
        LocalSettings provides settings,
        LocalDocs provides docs,
        LocalPhotos provides photos,
        LocalSystemActions provides actions,
        LocalFileExport provides AndroidFileExport,
        LocalCodeScanner provides DialogCodeScanner,
        LocalBiometricGate provides biometric,
        LocalScreenBehavior provides AndroidScreenBehavior,
        LocalReminders provides reminders,
    ) {
        AppTheme(VazirFamily, content = content)
    }
}
