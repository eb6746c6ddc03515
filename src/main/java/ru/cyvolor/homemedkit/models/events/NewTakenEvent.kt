/*
 * Names the edits of one taken-history row that IntakesViewModel.onNewTakenEvent applies to the
 * row whose id IntakesState.takenId holds.
 */
package ru.cyvolor.homemedkit.models.events

import ru.cyvolor.homemedkit.data.model.IntakeModel

sealed interface NewTakenEvent {
  // Selects a taken row and opens its dialog; null closes it.
  data class SetTaken(val intake: IntakeModel?) : NewTakenEvent
  /**
   * true also stamps the current time as the moment of intake, and false clears that moment to 0.
   */
  data class SetStatus(val taken: Boolean) : NewTakenEvent

  // The new day, as the date picker's UTC millis.
  data class SetDate(val millis: Long) : NewTakenEvent
}
