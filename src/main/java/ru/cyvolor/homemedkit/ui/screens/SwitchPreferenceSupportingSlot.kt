/*
 * Adapts a composable that takes a Boolean into a slot with no arguments, reading the Boolean
 * state each time it composes, so the supporting text follows confirmExit.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * valueDelegate is the state itself, so a write to it recomposes this slot.
 */
class SwitchPreferenceSupportingSlot(
    private val content: @Composable (Boolean, Composer, Int) -> Unit,
    private val valueDelegate: MutableState<Boolean>
) : (@Composable (Composer, Int) -> Unit) {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Passes the current switch value; changed flags are 0, so the content decides for itself
        // whether to skip.
        content(valueDelegate.value, composer, 0)
    }
}
