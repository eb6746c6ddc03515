package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

/**
 * Calls setTheme on the given receiver; that receiver must be a Preferences, or invoke throws
 * ClassCastException.
 */
internal class PreferencesThemeSetter(
    private val receiver: Any
) : (Theme) -> Unit {
    override fun invoke(theme: Theme) {
        (receiver as Preferences).setTheme(theme)
    }
}
