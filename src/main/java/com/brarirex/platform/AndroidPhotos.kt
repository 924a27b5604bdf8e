/*
 * Gives the app its photos through the system picker and camera, with the pictures kept in
 * PhotoStore. The picker and camera launchers return only a content Uri; store copies that picture
 * into PhotoStore off the main thread and passes the saved name to the caller's callback.
 * Thumbnails are loaded on the IO dispatcher and appear once ready, and photos are deleted by
 * name.
 */
package com.brarirex.platform

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.FileProvider
import com.brarirex.util.PhotoStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Android: the system picker and camera, stored through [PhotoStore]. */
class AndroidPhotos(private val ctx: Context) : Photos {

    /** Copies the picture at [uri] into the store off the main thread, then hands its name on. */
    private fun store(scope: CoroutineScope, uri: Uri, then: (String) -> Unit) {
        // Runs in the composable's scope, so the copy is cancelled if that composable leaves the
        // composition.
        scope.launch {
            val name = withContext(Dispatchers.IO) {
                // A null stream or any failure while reading or saving gives null, and then the
                // callback is simply never called.
                runCatching { ctx.contentResolver.openInputStream(uri)?.use { PhotoStore.save(ctx, it) } }.getOrNull()
            }
            if (name != null) then(name)
        }
    }

    @Composable
    override fun rememberPicker(onPicked: (String) -> Unit): () -> Unit {
        val scope = rememberCoroutineScope()
        // The Uri is null when the user leaves the picker without choosing.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) store(scope, uri, onPicked)
        }
        return { launcher.launch("image/*") }
    }

    @Composable
    override fun rememberCapture(onCaptured: (String) -> Unit): (() -> Unit)? {
        val scope = rememberCoroutineScope()
        // The camera writes into one shared file in the cache, which is then copied into the store.
        val uri = remember {
            // Worked out once per composition; without any camera the Uri is null, and then
            // rememberCapture returns null instead of an action.
            if (!ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) null
            else FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", File(ctx.cacheDir, "camera.jpg"))
        }
        // ok is true only when the camera saved a picture into the Uri.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            if (ok && uri != null) store(scope, uri, onCaptured)
        }
        return if (uri == null) null else ({ launcher.launch(uri) })
    }

    @Composable
    override fun rememberThumb(fileName: String, px: Int): ImageBitmap? {
        // Null until loaded, and loading starts again when the file name or the pixel size
        // changes.
        val thumb by produceState<ImageBitmap?>(null, fileName, px) {
            value = withContext(Dispatchers.IO) { PhotoStore.load(ctx, fileName, px)?.asImageBitmap() }
        }
        return thumb
    }

    override fun delete(fileName: String) = PhotoStore.delete(ctx, fileName)
}
