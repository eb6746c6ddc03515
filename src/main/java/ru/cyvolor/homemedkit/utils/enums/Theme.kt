/*
 * The theme choices; Preferences saves an entry's name and shows title as its label.
 */
package ru.cyvolor.homemedkit.utils.enums

import ru.cyvolor.homemedkit.R

enum class Theme(val title: Int) {
  SYSTEM(R.string.theme_system),
  LIGHT(R.string.theme_light),
  DARK(R.string.theme_dark)
}
