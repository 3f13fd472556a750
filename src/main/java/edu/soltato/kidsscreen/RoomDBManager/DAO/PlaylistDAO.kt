/*
 * Room data-access interface for PlayListEntity rows, read by id, by category (categ_id), by
 * channel (channel_id), by favourite flag or by a name fragment.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity

@Dao
interface PlaylistDAO {
    @Insert
    fun insert(playlist: PlayListEntity)

    @Update
    fun update(playlist: PlayListEntity)

    @Delete
    fun delete(playlist: PlayListEntity)

    @Query("Select * from playlist where id=:id")
    fun findByID(id: Int): PlayListEntity

    @Query("Select * from playlist where categ_id= :cat")
    fun findByCat(cat: Int): List<PlayListEntity>

    @Query("Select * from playlist where channel_id= :channel")
    fun findByChannel(channel: Int): List<PlayListEntity>

    /**
     * Despite its name this returns only rows whose fav is 1, so playlists saved with the default
     * fav of 0 are left out.
     */
    @Query("Select * from playlist where fav=1")
    fun getAll(): List<PlayListEntity>

    /**
     * The bound name is wrapped as '%name%', so 'car' finds 'Cartoons' because SQLite LIKE ignores
     * ASCII case; an empty string matches every row, and % or _ in the input act as wildcards.
     */
    @Query("Select * from playlist where name like '%' || :name || '%'")
    fun searchByName(name: String): List<PlayListEntity>

}
