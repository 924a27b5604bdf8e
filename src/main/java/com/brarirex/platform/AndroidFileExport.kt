package com.brarirex.platform

import android.provider.DocumentsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Android actual: streams [text] into a Storage Access Framework
 * CreateDocument URI (the system save dialog), writing a UTF-8 BOM first.
 * I/O happens off the main thread; silent on cancel/failure.
 */
object AndroidFileExport : FileExport {
  @Composable
  override fun rememberTextSaver(
    mime: String,
    text: suspend () -> String,
  ): (suggestedFileName: String) -> Unit {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(
      ActivityResultContracts.CreateDocument(mime),
    ) { uri ->
      if (uri != null) {
        // This scope belongs to the composition, so leaving it cancels the write.
        scope.launch(Dispatchers.IO) {
          runCatching {
            // text() runs here on the IO dispatcher, before the stream is opened.
            val body = text()
            // A null stream from the resolver writes nothing.
            ctx.contentResolver.openOutputStream(uri)?.use { stream ->
              stream.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
              OutputStreamWriter(stream, Charsets.UTF_8).use { it.write(body) }
            }
          }.onFailure {
            // A failed export removes the partial document; failures stay otherwise silent.
            runCatching { DocumentsContract.deleteDocument(ctx.contentResolver, uri) }
          }
        }
      }
    }
    // Returns as soon as the dialog opens, before anything is written.
    return { suggested -> launcher.launch(suggested) }
  }
}
