/*
 * Adapts the view model's showDialogDate call into a no-argument callback object.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class ShowDialogDateReference(val viewModel: IntakesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showDialogDate()
    }
}
