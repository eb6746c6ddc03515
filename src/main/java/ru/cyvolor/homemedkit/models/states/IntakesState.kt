package ru.cyvolor.homemedkit.models.states

// takenId is the taken row whose dialog is open, 0 for none.
data class IntakesState(
  val search: String = "",
  val takenId: Long = 0,
  val showDialogDate: Boolean = false,
  val showDialogScheduleToTaken: Boolean = false
)
