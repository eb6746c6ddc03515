package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

// One planned reminder of an intake, at trigger epoch millis.
@Entity(tableName = "alarms")
data class Alarm(
  @PrimaryKey(autoGenerate = true) val alarmId: Long = 0,
  val intakeId: Long = 0,
  val trigger: Long = 0
)
