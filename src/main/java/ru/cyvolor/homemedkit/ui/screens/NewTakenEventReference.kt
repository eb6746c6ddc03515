/*
 * Wraps the view model's onNewTakenEvent as a reusable callback object, passing each event through
 * unchanged.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.events.NewTakenEvent
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class NewTakenEventReference(val viewModel: IntakesViewModel) : (NewTakenEvent) -> Unit {
    override fun invoke(event: NewTakenEvent) {
        viewModel.onNewTakenEvent(event)
    }
}
