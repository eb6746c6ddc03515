/*
 * Defines the Room database of medicines, kits, intake plans, planned alarms and taken history,
 * and hands out one shared instance whose DAOs the rest of the app uses. List fields of the
 * entities are stored through Converters as single text columns. The schema is version 1 and no
 * migrations are declared.
 */
package ru.cyvolor.homemedkit.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import ru.cyvolor.homemedkit.data.dao.AlarmDAO
import ru.cyvolor.homemedkit.data.dao.IntakeDAO
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dao.MedicineDAO
import ru.cyvolor.homemedkit.data.dao.TakenDAO
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine

@Database(
  entities = [Medicine::class, Kit::class, IntakeDTO::class, Alarm::class, IntakeTaken::class],
  version = 1,
  exportSchema = false
)
@TypeConverters(Converters::class)
abstract class MedicineDatabase : RoomDatabase() {
  abstract fun medicineDAO(): MedicineDAO
  abstract fun kitDAO(): KitDAO
  abstract fun intakeDAO(): IntakeDAO
  abstract fun alarmDAO(): AlarmDAO
  abstract fun takenDAO(): TakenDAO

  companion object {
    /**
     * Volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    @Volatile
    internal var instance: MedicineDatabase? = null

    // One database for the app; main-thread queries are allowed, as the reminder dialog runs them.
    fun getInstance(context: Context) = instance ?: synchronized(this) {
      // The second check inside the lock stops two threads that both saw null from building two
      // databases. The application context keeps the instance from holding on to an activity.
      instance ?: Room.databaseBuilder(context.applicationContext, MedicineDatabase::class.java, "medicines.db")
        .allowMainThreadQueries().build().also { instance = it }
    }
  }
}

// Lists are kept as comma-separated text; file names and ids hold no commas.
class Converters {
  @TypeConverter
  fun fromList(list: List<String>) = list.joinToString(",")

  /**
   * An empty string must map to an empty list, because split would return one empty element.
   */
  @TypeConverter
  fun toList(value: String) = if (value.isEmpty()) emptyList() else value.split(",")

  @TypeConverter
  fun fromIds(list: List<Long>) = list.joinToString(",")

  /**
   * "1,5" gives [1, 5]. A part that is not a whole number throws NumberFormatException.
   */
  @TypeConverter
  fun toIds(value: String) = toList(value).map(String::toLong)
}
