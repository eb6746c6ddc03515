/*
 * Wraps content in the dark or light default Material color scheme, picked from the saved theme
 * setting.
 */
package ru.cyvolor.homemedkit.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

// Follows the theme setting at once.
@Composable
fun AppTheme(content: @Composable () -> Unit) {
  // Reading the preference state here means a theme change recomposes everything under this call.
  // SYSTEM uses the device's dark mode.
  val dark = when (Preferences.getInstance(LocalContext.current).theme.value) {
    Theme.SYSTEM -> isSystemInDarkTheme()
    Theme.LIGHT -> false
    Theme.DARK -> true
  }
  MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme(), content = content)
}
