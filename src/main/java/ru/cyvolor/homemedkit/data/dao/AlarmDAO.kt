/*
 * Reads and writes the alarms table, joining it with intakes and medicines so the schedule and the
 * receiver see each planned alarm already shaped as an IntakeTaken row. Alarm rows are written in
 * bulk per intake and removed one at a time as they fire.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.IntakeTaken

// A medicine's first photo, or its icon when it has none.
const val IMAGE = "CASE m.image WHEN '' THEN m.icon ELSE substr(m.image, 1, instr(m.image || ',', ',') - 1) END"

// Each alarm as the taken row it becomes when it fires.
private const val TAKEN = "SELECT 0 AS takenId, m.id AS medicineId, i.intakeId, a.alarmId, m.productName, " +
  "i.amount, m.doseType, $IMAGE AS image, a.`trigger`, 0 AS inFact, 0 AS taken, 0 AS notified " +
  "FROM alarms a JOIN intakes i ON i.intakeId = a.intakeId JOIN medicines m ON m.id = i.medicineId"

@Dao
interface AlarmDAO {
  /**
   * An empty search matches every row, since '%%' matches any name. Rows come earliest first.
   */
  @Query("$TAKEN WHERE m.productName LIKE '%' || :search || '%' ORDER BY a.`trigger`")
  fun getFlow(search: String): Flow<List<IntakeTaken>>

  /**
   * The row's takenId of 0 lets TakenDAO.insert assign a new id when AlarmReceiver stores it.
   */
  @Query("$TAKEN WHERE a.alarmId = :id")
  fun getTaken(id: Long): IntakeTaken?

  @Query("SELECT * FROM alarms ORDER BY `trigger` LIMIT 1")
  fun getNext(): Alarm?

  @Insert
  fun insert(alarms: List<Alarm>)

  @Query("DELETE FROM alarms WHERE alarmId = :id")
  fun delete(id: Long)

  /**
   * Clears every planned alarm of one intake. It is used before an intake's alarms are rebuilt and
   * when the intake is deleted.
   */
  @Query("DELETE FROM alarms WHERE intakeId = :intakeId")
  fun deleteByIntake(intakeId: Long)
}
