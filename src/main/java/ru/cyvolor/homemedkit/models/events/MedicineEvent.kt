/*
 * Lists the edits a medicine card sends to MedicineViewModel.onEvent, each of which becomes one
 * change of MedicineState.
 */
package ru.cyvolor.homemedkit.models.events

import ru.cyvolor.homemedkit.utils.enums.DoseType

sealed interface MedicineEvent {
  data class SetIcon(val icon: String) : MedicineEvent
  data class SetProductName(val value: String) : MedicineEvent
  data class SetNameAlias(val value: String) : MedicineEvent
  /**
   * The amount stays text while it is edited. MedicineViewModel.save parses it and stores 0.0 when
   * it is not a number.
   */
  data class SetAmount(val value: String) : MedicineEvent
  data class SetDoseType(val value: DoseType) : MedicineEvent
  /**
   * month runs 1 to 12, and the view model stores the last day of that month as an epoch day.
   */
  data class SetExpDate(val month: Int, val year: Int) : MedicineEvent
  /**
   * Toggles the kit: an id already among the medicine's kits is removed, otherwise it is added.
   */
  data class PickKit(val kitId: Long) : MedicineEvent
  data class RemoveImage(val image: String) : MedicineEvent

  // Each Show event opens its dialog, or closes it when open.
  data object ShowKitDialog : MedicineEvent
  data object ShowPackageDatePicker : MedicineEvent
  data object ShowDialogPictureGrid : MedicineEvent
}
