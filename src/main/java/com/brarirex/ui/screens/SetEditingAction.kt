/*
 * Function object that, when invoked, writes its captured user into the shared editing state,
 * replacing any previous value.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.ui.vm.AppUser

internal class SetEditingAction(
    private val user: AppUser,
    private val editing: MutableState<AppUser?>
) : () -> Unit {

    override fun invoke() {
        editing.value = user
    }

}
