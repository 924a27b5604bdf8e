/*
 * Writes its fixed record into the caller-owned editing state, so every call leaves editing
 * holding that same record.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.data.entities.AttendanceRecord

internal class ClearEditingAction(
    private val record: AttendanceRecord,
    private val editing: MutableState<AttendanceRecord?>,
) : () -> Unit {
    override fun invoke() { editing.value = record }
}
