/*
 * Keeps the ordered kit list. It reads kits by position, writes them in bulk, and deletes one kit,
 * after which shift closes the gap.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Kit

@Dao
interface KitDAO {
  @Query("SELECT * FROM kits ORDER BY position")
  fun getFlow(): Flow<List<Kit>>

  /**
   * REPLACE lets one call both add new kits and rewrite the positions of existing ones after a
   * reorder.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun upsert(kits: List<Kit>)

  @Delete
  suspend fun delete(kit: Kit)

  // Closes the gap a deleted kit leaves, so positions stay list indexes.
  @Query("UPDATE kits SET position = position - 1 WHERE position > :position")
  suspend fun shift(position: Long)
}
