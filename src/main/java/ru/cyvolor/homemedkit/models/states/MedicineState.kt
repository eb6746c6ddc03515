package ru.cyvolor.homemedkit.models.states

import androidx.compose.runtime.mutableStateListOf
import ru.cyvolor.homemedkit.utils.enums.DoseType

// images is a snapshot list, so adding, removing and moving photos shows at once.
data class MedicineState(
  val id: Long = 0,
  val cis: String = "",
  val productName: String = "",
  val nameAlias: String = "",
  val prodAmount: String = "",
  val doseType: DoseType = DoseType.PIECES,
  val expDate: Long = 0,
  val kits: List<Long> = emptyList(),
  val icon: String = "",
  val images: MutableList<String> = mutableStateListOf(),
  val showDialogPictureGrid: Boolean = false,
  val showKitDialog: Boolean = false,
  val showPackageDatePicker: Boolean = false
)
