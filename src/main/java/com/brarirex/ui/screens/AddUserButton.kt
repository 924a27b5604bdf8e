/*
 * Full-width add button labelled with a fixed text; clicking it only sets the caller-owned adding
 * flag to true for observers.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.brarirex.ui.components.AddButton

@Composable
internal fun AddUserButton(adding: MutableState<Boolean>) =
    AddButton("کاربرِ تازه", { adding.value = true }, Modifier.fillMaxWidth())
