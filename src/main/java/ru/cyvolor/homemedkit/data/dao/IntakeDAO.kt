/*
 * Stores intake plans and lists them for the intakes tab with the medicine's name and first image,
 * filtered by a substring of the name and sorted by name.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.data.model.Intake

@Dao
interface IntakeDAO {
  /**
   * The aliases title and image must match the field names of Intake for Room to map the columns.
   */
  @Query(
    "SELECT i.intakeId, m.productName AS title, $IMAGE AS image, i.time, i.startDate, i.finalDate " +
      "FROM intakes i JOIN medicines m ON m.id = i.medicineId " +
      "WHERE m.productName LIKE '%' || :search || '%' ORDER BY m.productName"
  )
  fun getFlow(search: String): Flow<List<Intake>>

  @Query("SELECT * FROM intakes WHERE intakeId = :id")
  fun getById(id: Long): IntakeDTO?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun upsert(intake: IntakeDTO): Long

  /**
   * Removes only the plan. Its alarm rows stay until AlarmDAO.deleteByIntake runs, as
   * IntakesViewModel.deleteIntake does next.
   */
  @Query("DELETE FROM intakes WHERE intakeId = :id")
  fun delete(id: Long)
}
