/*
 * Reads and writes medicine rows: the full list sorted by name, single lookups by id or by cis,
 * stock decrements, and whole-row upsert and delete.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.model.MedicineList

@Dao
interface MedicineDAO {
  /**
   * MedicineList is the Medicine entity under another name, so whole rows are mapped.
   */
  @Query("SELECT * FROM medicines ORDER BY productName")
  fun getFlow(): Flow<List<MedicineList>>

  @Query("SELECT * FROM medicines WHERE id = :id")
  fun getById(id: Long): Medicine?

  @Query("SELECT id FROM medicines WHERE cis = :cis LIMIT 1")
  fun getIdByCis(cis: String): Long?

  // Takes one intake's amount off the stock.
  @Query("UPDATE medicines SET prodAmount = prodAmount - :amount WHERE id = :id")
  fun intakeMedicine(id: Long, amount: Double)

  /**
   * REPLACE makes a save with an existing id overwrite that row. Id 0 inserts a new row, and the
   * call returns its id.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun upsert(medicine: Medicine): Long

  @Delete
  fun delete(medicine: Medicine)
}
