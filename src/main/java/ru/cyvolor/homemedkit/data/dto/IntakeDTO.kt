package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

// time holds "HH:mm" entries; startDate and finalDate are epoch days.
@Entity(tableName = "intakes")
data class IntakeDTO(
  @PrimaryKey(autoGenerate = true) val intakeId: Long = 0,
  val medicineId: Long = 0,
  val amount: Double = 1.0,
  val time: List<String> = emptyList(),
  val startDate: Long = 0,
  val finalDate: Long = 0
)
