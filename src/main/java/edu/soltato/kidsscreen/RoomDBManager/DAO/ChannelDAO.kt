/*
 * Room data-access interface for ChannelEntity rows: inserts, updates and deletes, lookup by id or
 * of all rows, and findByCateg, which filters on the categ_id column that ChannelEntity maps from
 * its catID field.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity

@Dao
interface ChannelDAO {
    @Insert
    fun insert(channel: ChannelEntity)

    @Update
    fun update(channel: ChannelEntity)

    @Delete
    fun delete(channel: ChannelEntity)

    @Query("Select * from channel where categ_id= :cat")
    fun findByCateg(cat: Int): List<ChannelEntity>

    @Query("Select * from channel where id=:id")
    fun findByID(id: Int): ChannelEntity

    @Query("Select * from channel")
    fun getAll(): List<ChannelEntity>

}
