/*
 * Holds the rows that the intake screens display, their grouped forms, and aliases for shared
 * types. None of them is a table: they come from queries or from grouping query rows.
 */
package ru.cyvolor.homemedkit.data.model

// One row of the intakes list; startDate and finalDate are epoch days.
data class Intake(
  val intakeId: Long,
  val title: String,
  val image: String,
  val time: List<String>,
  val startDate: Long,
  val finalDate: Long
)

// The intakes of medicines whose names start with one letter.
data class IntakeList(val title: String, val intakes: List<Intake>)

// The reminders of one day.
data class IntakeSchedule(val date: String, val intakes: List<ScheduleModel>)

typealias Schedule = IntakeSchedule

// The taken history of one day.
data class IntakePast(val date: String, val intakes: List<TakenModel>)

/**
 * Anything typed as MedicineList is a full Medicine row.
 */
typealias MedicineList = ru.cyvolor.homemedkit.data.dto.Medicine
