package ru.cyvolor.homemedkit.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

/**
 * Calls setTheme on the given receiver; that receiver must be a Preferences, or invoke throws
 * ClassCastException.
 */
internal class PreferencesThemeSetter(
    preferences: Any
) : FunctionReferenceImpl(
    1,
    preferences,
    Preferences::class.java,
    "setTheme",
    "setTheme(Lru/cyvolor/homemedkit/utils/enums/Theme;)V",
    0
), (Theme) -> Unit {
    override fun invoke(theme: Theme) {
        (receiver as Preferences).setTheme(theme)
    }
}
