package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.cyvolor.homemedkit.utils.enums.DoseType

// A reminder that came: it keeps the medicine's name and image of that time, so the history
// outlives the medicine. inFact is when it was taken.
@Entity(tableName = "intakes_taken")
data class IntakeTaken(
  @PrimaryKey(autoGenerate = true) val takenId: Long = 0,
  val medicineId: Long = 0,
  val intakeId: Long = 0,
  val alarmId: Long = 0,
  val productName: String = "",
  val amount: Double = 0.0,
  val doseType: DoseType = DoseType.PIECES,
  val image: String = "",
  val trigger: Long = 0,
  val inFact: Long = 0,
  val taken: Boolean = false,
  val notified: Boolean = false
)
