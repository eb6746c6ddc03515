/*
 * Wraps a Preferences instance as a plain (Theme) -> Unit callback, so callers that expect such a
 * function can pass the chosen theme on to it.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

/**
 * Calls setTheme on the given preferences.
 */
internal class PreferencesThemeSetter(
    private val preferences: Preferences
) : (Theme) -> Unit {
    override fun invoke(theme: Theme) {
        preferences.setTheme(theme)
    }
}
