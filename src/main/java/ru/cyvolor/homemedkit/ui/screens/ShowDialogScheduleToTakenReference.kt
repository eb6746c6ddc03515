/*
 * Adapts showDialogScheduleToTaken on the view model into a no-argument callback object for row
 * checkboxes.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class ShowDialogScheduleToTakenReference(val viewModel: IntakesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showDialogScheduleToTaken()
    }
}
