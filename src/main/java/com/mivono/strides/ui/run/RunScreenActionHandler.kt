/*
 * Forwards each action unchanged to the view model's onAction, so it can be passed wherever a
 * plain function is expected.
 */
package com.mivono.strides.ui.run

class RunScreenActionHandler(
    private val viewModel: RunScreenViewModel
) : (RunScreenAction) -> Unit {
    override fun invoke(action: RunScreenAction) {
        viewModel.onAction(action)
    }
}
