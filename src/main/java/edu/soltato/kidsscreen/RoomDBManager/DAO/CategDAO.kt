/*
 * Room data-access interface that writes CategoryEntity rows and reads one by id or all of them;
 * the lower-case table name matches the entity's Category table because SQLite ignores case in
 * identifiers.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity

@Dao
interface CategDAO {
    @Insert
    fun insert(categ: CategoryEntity)

    @Update
    fun update(categ: CategoryEntity)

    @Delete
    fun delete(categ: CategoryEntity)

    @Query("Select * from category where id=:id")
    fun findByID(id: Int): CategoryEntity

    @Query("Select * from category")
    fun getAll(): List<CategoryEntity>

}
