package com.brarirex.ui.sound

import android.media.MediaPlayer
import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Play a raw-res one-shot. Fires whenever [playKey] changes; nothing is
 * played while playKey == 0.
 *
 * The composable does NOT track its own "last" value: whenever the effect
 * runs with a non-zero key, the sound is played.
 */
@Composable
fun PlayRawSoundOnce(
    playKey: Int,
    @RawRes resId: Int,
    onConsumed: () -> Unit = {},
) {
    val context = LocalContext.current
    // Keyed on playKey, so passing the same non-zero value again does not replay the sound.
    LaunchedEffect(playKey) {
        if (playKey == 0) return@LaunchedEffect

        val player = MediaPlayer.create(context, resId)
        // create() returns null when the resource cannot be prepared. onConsumed still runs so the
        // caller is told either way.
        if (player == null) {
            onConsumed()
            return@LaunchedEffect
        }
        // Both callbacks recycle the player once it is done.
        player.setOnCompletionListener { mp ->
            mp.reset()
            mp.release()
        }
        player.setOnErrorListener { mp, _, _ ->
            mp.reset()
            mp.release()
            true
        }
        try {
            player.start()
        } catch (t: Throwable) {
            // Each call is wrapped separately so that a failing reset() still lets release() run.
            runCatching { player.reset() }
            runCatching { player.release() }
        }
        // Call onConsumed after start(), whether or not starting succeeded.
        onConsumed()
    }
}
