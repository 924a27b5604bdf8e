/*
 * Shows an order's photos as a horizontally scrolling row of thumbnail tiles, with a full-size
 * dialog for the tapped photo and, when editing is allowed, delete buttons plus a capture/pick
 * row. The `viewing` state links the thumbnails to the dialog: tapping a tile sets it, and closing
 * or deleting from the dialog clears it. Image loading and capture go through the photo store from
 * `LocalPhotos`. New file names are reported through `onCaptured`, and removals through
 * `onDelete`, so the caller owns the photo list and must pass back an updated `photos` for the
 * strip to change.
 */
package com.brarirex.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.OrderPhoto
import com.brarirex.platform.LocalPhotos
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog

/**
 * Order photo gallery: a horizontal thumbnail strip with tap-to-enlarge
 * and a capture/pick button (camera where supported, gallery always).
 * Adding and deleting photos is gated by [canEdit].
 */
@Composable
fun OrderPhotoStrip(
    photos: List<OrderPhoto>,
    canEdit: Boolean,
    onCaptured: (fileName: String) -> Unit,
    onDelete: (OrderPhoto) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "عکس‌های سفارش",
) {
    val photoStore = LocalPhotos.current
    var viewing by remember { mutableStateOf<OrderPhoto?>(null) }
    // Both launchers are remembered on every composition, even when `canEdit` is false, so that
    // remembered slots keep a stable order across recompositions; only their buttons are
    // conditional. A null capture launcher is what hides the camera button below.
    val launchPicker = photoStore.rememberPicker(onCaptured)
    val launchCapture = photoStore.rememberCapture(onCaptured)

    // Full-size view (tap a thumbnail) — with a delete action when
    // [canEdit] so a photo can be removed without leaving the dialog.
    viewing?.let { photo ->
        val full = photoStore.rememberThumb(photo.fileName, 1600)
        // Shown only while `viewing` is non-null. Closing it with the button, the dismiss request
        // or a delete resets `viewing` to null, which removes the dialog on the next composition.
        AppAlertDialog(
            onDismissRequest = { viewing = null },
            content = {
                if (full != null) {
                    Image(
                        bitmap = full,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(320.dp),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // Shown when `rememberThumb` returns null for the full-size request, so the
                    // dialog still opens with a message instead of an empty image area.
                    Text(
                        "عکس خوانده نشد.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = { viewing = null }) { Text("بستن") }
            },
            title = { Text(photo.orderCode) },
            dismissButton = if (canEdit) {
                {
                    // `onDelete` runs before `viewing` is cleared, so the dialog closes right
                    // after the caller is asked to remove the photo. A null `dismissButton` when
                    // `canEdit` is false leaves the dialog with only the close action.
                    TextButton(onClick = {
                        onDelete(photo)
                        viewing = null
                    }) { Text("حذف عکس") }
                }
            } else null,
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier,
    ) {
        // The header shows the bare title when there are no photos; otherwise it appends the count
        // run through `fa` in parentheses, for example the title followed by the converted form of
        // 3.
        Text(
            if (photos.isEmpty()) title else "$title (${photos.size.fa()})",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        if (photos.isEmpty()) {
            Text(
                "عکسی ثبت نشده — عکسِ طرح یا نمونهٔ مشتری در برش و دوخت هم دیده می‌شود.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        } else {
            // A lazy row with item keys from `OrderPhoto.id`, so each tile's remembered thumbnail
            // stays with its photo when photos are added or removed. The ids must be unique,
            // because lazy lists reject duplicate keys.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(photos, key = { it.id }) { photo ->
                    Box(contentAlignment = Alignment.TopStart) {
                        val bitmap = photoStore.rememberThumb(photo.fileName, 320)
                        val tileModifier = Modifier
                            .size(96.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                        // Only a loaded thumbnail is clickable. While `rememberThumb` returns
                        // null, the tile is an empty placeholder of the same size that cannot open
                        // the dialog.
                        if (bitmap != null) {
                            Image(
                                bitmap = bitmap,
                                contentDescription = null,
                                modifier = tileModifier.clickable { viewing = photo },
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            Box(tileModifier)
                        }
                        if (canEdit) {
                            // The per-tile delete button calls `onDelete` directly, without a
                            // confirmation step. It sits over the tile's top-end corner and works
                            // even when the thumbnail never loaded.
                            IconButton(
                                onClick = { onDelete(photo) },
                                modifier = Modifier.align(Alignment.TopEnd),
                            ) {
                                Icon(
                                    Icons.Default.Close,
                                    contentDescription = "حذف عکس",
                                    tint = MaterialTheme.colorScheme.error,
                                )
                            }
                        }
                    }
                }
            }
        }
        if (canEdit) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each button takes weight 1, so with the camera available the two buttons split
                // the row evenly. Without it, the gallery button fills the whole width.
                if (launchCapture != null) {
                    OutlinedButton(onClick = launchCapture, modifier = Modifier.weight(1f)) {
                        Icon(Icons.Default.PhotoCamera, contentDescription = null)
                        Box(Modifier.size(8.dp))
                        Text("عکس با دوربین")
                    }
                }
                OutlinedButton(onClick = launchPicker, modifier = Modifier.weight(1f)) {
                    Icon(Icons.Default.PhotoLibrary, contentDescription = null)
                    Box(Modifier.size(8.dp))
                    // The gallery label switches to a different wording when it is the only add
                    // button, that is, when `launchCapture` is null.
                    Text(if (launchCapture != null) "گالری" else "انتخاب عکس")
                }
            }
        }
    }
}
