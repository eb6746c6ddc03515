/*
 * Reads and edits the history of reminders that have fired. It covers a searchable list in trigger
 * order, single rows by id, insertion when an alarm fires, and updates of status, time and the
 * notified flag.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.IntakeTaken

@Dao
interface TakenDAO {
  @Query("SELECT * FROM intakes_taken WHERE productName LIKE '%' || :search || '%' ORDER BY `trigger`")
  fun getFlow(search: String): Flow<List<IntakeTaken>>

  @Query("SELECT * FROM intakes_taken WHERE takenId = :id")
  fun getById(id: Long): IntakeTaken?

  @Insert
  fun insert(taken: IntakeTaken): Long

  /**
   * Matches the row by takenId and writes every column of the given object.
   */
  @Update
  fun update(taken: IntakeTaken)

  @Query("UPDATE intakes_taken SET notified = 1 WHERE takenId = :id")
  fun setNotified(id: Long)

  /**
   * inFact moves together with taken. Callers pass the moment of intake when marking a row taken
   * and 0 when clearing it, as IntakesViewModel does.
   */
  @Query("UPDATE intakes_taken SET taken = :taken, inFact = :time WHERE takenId = :id")
  fun setTaken(id: Long, taken: Boolean, time: Long)

  @Query("DELETE FROM intakes_taken WHERE takenId = :id")
  fun delete(id: Long)
}
