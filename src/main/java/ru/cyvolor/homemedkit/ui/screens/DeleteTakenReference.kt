/*
 * Adapts the view model's deleteTaken call into a no-argument callback object.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class DeleteTakenReference(val viewModel: IntakesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.deleteTaken()
    }
}
