/*
 * Wraps the view model's clearMessage call as a reusable no-argument function object.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.UsersViewModel

internal class ClearMessageAction(private val viewModel: UsersViewModel) : () -> Unit {

    override fun invoke() = viewModel.clearMessage()

}
