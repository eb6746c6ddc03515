/*
 * Gives schedule rows and taken-history rows one shape, so NewTakenEvent.SetTaken can carry either
 * kind.
 */
package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.ResourceText

// One row of the schedule or of the taken history.
interface IntakeModel {
  val id: Long
  val alarmId: Long
  val title: String
  val doseAmount: ResourceText.StringResource
  val image: String
  val time: String
  val taken: Boolean
}
