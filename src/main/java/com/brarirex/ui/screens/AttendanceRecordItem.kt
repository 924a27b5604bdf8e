/*
 * Draws one attendance record as a lazy-list row. The left column shows the employee and the
 * check-in and check-out text, a duration appears only once the record has a check-out, and an
 * edit button sits at the end. Tapping edit stores that record in the shared editing state, so
 * code that reads editing can act on it.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.AttendanceRecord

public class AttendanceRecordItem(
    private val items: List<AttendanceRecord>,
    private val editing: MutableState<AttendanceRecord?>
) {
    @Composable
    public fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
      // index must be a valid position in items, or this lookup throws.
      val record = items[index]
      Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.Top) {
        // weight(1f) gives this column all the width left after the duration and icon, which
        // pushes them to the row's right end.
        Column(modifier = Modifier.weight(1f), verticalArrangement =
            Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(text = record.employee, style = MaterialTheme.typography.bodyMedium,
              fontWeight = FontWeight.Medium)
          val `in`: String = clock(record.checkIn)
          val out: Long? = record.checkOut
          // A null checkOut means no exit has been recorded, so the "still inside" label replaces
          // the exit time.
          val suffix: String = if (out != null) " • خروج: " + clock(out) else " • هنوز داخل"
          Text(text = "ورود: " + `in` + suffix, color = MaterialTheme.colorScheme.onSurfaceVariant,
              style = MaterialTheme.typography.labelSmall)
        }
        val out: Long? = record.checkOut
        // checkOut is read again here because the column's local out is out of scope. Without a
        // check-out there is no duration text.
        if (out != null) {
          val d: String = duration(record.checkIn, out)
          Text(text = d, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
        }

        // Edit icon
        IconButton(onClick = remember(record) {
          { editing.value = record }
        }) {
          // The Persian contentDescription gives screen readers a label for the icon-only button.
          Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش")
        }
      }
    }
}
