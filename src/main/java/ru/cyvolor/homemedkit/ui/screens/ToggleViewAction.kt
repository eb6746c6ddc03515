/*
 * Zero-argument callback that forwards each call to the view model's toggleView.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel

internal class ToggleViewAction(
    private val viewModel: MedicinesViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleView()
    }
}
