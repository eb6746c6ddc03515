package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

// position runs 0, 1, 2... in list order.
@Entity(tableName = "kits")
data class Kit(
  @PrimaryKey(autoGenerate = true) val kitId: Long = 0,
  val title: String = "",
  val position: Long = 0
)
