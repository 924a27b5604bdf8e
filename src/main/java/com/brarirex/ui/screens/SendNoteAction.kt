/*
 * Adapts a String callback to HubClientViewModel.sendNote, passing text unchanged.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.HubClientViewModel

internal class SendNoteAction(private val model: HubClientViewModel) : Function1<String, Unit> {
    override fun invoke(txt: String) { model.sendNote(txt) }
}
