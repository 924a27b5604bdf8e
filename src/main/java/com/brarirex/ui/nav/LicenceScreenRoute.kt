package com.brarirex.ui.nav

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.LicenceScreen
import com.brarirex.ui.vm.LicenceViewModel

/**
 * Licence route: back pops the licence entry. The file button launches the system document picker
 * (ACTION_OPEN_DOCUMENT); the chosen file is read and at most its first 64 KiB are handed to the
 * ViewModel as text.
 */
internal fun LicenceScreenRoute(
    vmOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: LicenceViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    val pickerCtx = LocalContext.current
    val openDocument = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { picked: Uri? ->
        if (picked != null) {
            // Any exception thrown while opening or reading the document becomes null here, so the
            // picker callback never throws.
            val text = runCatching {
                // A null stream from the resolver also yields null; use closes the stream.
                // Decoding as UTF-8 never throws: malformed bytes, or a character split at the
                // 65536-byte cut, become replacement characters.
                pickerCtx.contentResolver.openInputStream(picked)?.use { s ->
                    // keep only the first 64 KiB of the file
                    s.readBytes().take(65536).toByteArray().decodeToString()
                }
            }.getOrNull()
            // A cancelled pick never reaches here, so neither call happens.
            if (text != null) vm.activate(text) else vm.fileFailed()
        }
    }
    LicenceScreen(
        vm,
        { navController.popBackStack() },
        { openDocument.launch(arrayOf("application/octet-stream", "text/plain")) },
    )
}
