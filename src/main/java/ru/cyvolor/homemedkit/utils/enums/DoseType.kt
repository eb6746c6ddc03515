/*
 * Dose units, each with the string resource shown as its title.
 */
package ru.cyvolor.homemedkit.utils.enums

import ru.cyvolor.homemedkit.R

enum class DoseType(val title: Int) {
  PIECES(R.string.dose_pieces),
  ML(R.string.dose_ml),
  G(R.string.dose_g)
}
