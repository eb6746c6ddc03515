/*
 * Gives each form of medicine a stored string and a Material outlined icon.
 */
package ru.cyvolor.homemedkit.utils.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Healing
import androidx.compose.material.icons.outlined.Medication
import androidx.compose.material.icons.outlined.LocalDrink
import androidx.compose.material.icons.outlined.Vaccines
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.ui.graphics.vector.ImageVector

// A medicine's icon; value is what Medicine.icon keeps.
enum class DrugType(val value: String, val icon: ImageVector) {
  /**
   * Values are saved in Medicine.icon, so changing one leaves medicines that are already saved
   * with a string that no entry has.
   */
  TABLETS("tablets", Icons.Outlined.Medication),
  LIQUID("liquid", Icons.Outlined.LocalDrink),
  DROPS("drops", Icons.Outlined.WaterDrop),
  INJECTION("injection", Icons.Outlined.Vaccines),
  OINTMENT("ointment", Icons.Outlined.Healing)
}
