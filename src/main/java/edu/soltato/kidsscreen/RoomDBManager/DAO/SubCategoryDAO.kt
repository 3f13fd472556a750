/*
 * Room data-access interface for SubCategoryEntity rows, read by id, by category_id, by the fav
 * flag, all together, or by a name fragment.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity

@Dao
interface SubCategoryDAO {
    @Insert
    fun insert(subCategory: SubCategoryEntity)

    @Update
    fun update(subCategory: SubCategoryEntity)

    @Delete
    fun delete(subCategory: SubCategoryEntity)

    @Query("Select * from subcategory where id=:id")
    fun findByID(id: Int): SubCategoryEntity

    @Query("Select * from subcategory where  category_id=:cat")
    fun findByCat(cat: Int): List<SubCategoryEntity>

    /**
     * Favourites are the rows whose fav column equals 1; any other value is treated as not
     * favourite.
     */
    @Query("Select * from subcategory where fav=1")
    fun findByFav(): List<SubCategoryEntity>

    @Query("Select * from subcategory")
    fun getAll(): List<SubCategoryEntity>

    /**
     * Same substring match as the other name searches: '%' || name || '%', ASCII case ignored, no
     * row limit, and an empty string returns every subcategory.
     */
    @Query("Select * from subcategory where name like '%' || :name || '%'")
    fun searchByName(name: String): List<SubCategoryEntity>

}
