package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.cyvolor.homemedkit.utils.enums.DoseType

// expDate is the epoch day of the expiry month's end, 0 when unset; kits holds Kit ids; image
// holds file names in the app's files dir.
@Entity(tableName = "medicines")
data class Medicine(
  @PrimaryKey(autoGenerate = true) val id: Long = 0,
  val cis: String = "",
  val productName: String = "",
  val nameAlias: String = "",
  val prodAmount: Double = 0.0,
  val doseType: DoseType = DoseType.PIECES,
  val expDate: Long = 0,
  val kits: List<Long> = emptyList(),
  val icon: String = "",
  val image: List<String> = emptyList()
)
