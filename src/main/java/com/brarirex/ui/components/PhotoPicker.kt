package com.brarirex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.brarirex.platform.LocalPhotos
import com.brarirex.ui.theme.Radius

/**
 * Single item photo picker: shows the current picked photo (if any) next to
 * the pick/capture/clear buttons. The buttons are hidden when [showButtons]
 * is false so the parent decides. The actual platform file picker is wired
 * via `LocalPhotos.current.rememberPicker` so the caller never sees a
 * platform-specific type.
 *
 * [label] is used as the pick button text and as the thumbnail's
 * content description.
 */
@Composable
fun SinglePhotoPicker(
    fileName: String,
    showButtons: Boolean,
    onPicked: (String) -> Unit,
    onCleared: () -> Unit,
    modifier: Modifier = Modifier,
    label: String = "عکس کالا",
) {
    val photos = LocalPhotos.current
    // Picker and camera both report through onPicked, so the parent cannot tell which source a
    // file name came from.
    val pick = photos.rememberPicker(onPicked)
    // Null where the platform offers no camera capture.
    val camera = photos.rememberCapture(onPicked)
    val thumb = photos.rememberThumb(fileName, 320)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (thumb != null) {
            // Clip comes before background so the placeholder fill also takes the rounded corners.
            // When thumb is null the whole box is left out and the buttons start the row.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(Radius.md))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
            ) {
                // Crop fills the square, and the parent clip trims the overflow to the rounded
                // shape.
                androidx.compose.foundation.Image(
                    bitmap = thumb,
                    contentDescription = label,
                    modifier = Modifier.size(72.dp),
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                )
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (showButtons) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Gallery/file picker.
                    OutlinedButton(onClick = pick) {
                        // Null description because the text beside the icon already names the
                        // action.
                        Icon(
                            Icons.Filled.AddAPhoto,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                        )
                        // The two leading spaces stand in for a gap after the icon, since the
                        // button content has no spacer.
                        Text("  $label", style = MaterialTheme.typography.labelLarge)
                    }
                    // Camera capture, only when a capture callback exists.
                    if (camera != null) {
                        OutlinedButton(onClick = camera) {
                            Icon(
                                Icons.Filled.AddAPhoto,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                            )
                            Text("  دوربین", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                    // Clear path — only show when a photo exists.
                    if (fileName.isNotBlank()) {
                        OutlinedButton(onClick = onCleared) {
                            Text("  حذف عکس", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }
            }
            // Shown even when showButtons is false, so a read-only view still says no photo is
            // set. This uses the same blank test as the clear button, so a whitespace-only name
            // counts as no photo in both places.
            if (fileName.isBlank()) {
                Text(
                    "عکسی انتخاب نشده.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
