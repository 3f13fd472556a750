/*
 * Room data-access interface for VideoEntity rows: writes, lookups by id or by watch_id string,
 * filters by playlist, by playlist plus category and by fav flag, and title searches capped at 15
 * results.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity

@Dao
interface VideoDAO {
    @Insert
    fun insert(video: VideoEntity)

    @Update
    fun update(video: VideoEntity)

    @Delete
    fun delete(video: VideoEntity)

    @Query("Select * from video where id=:id")
    fun findByID(id: Int): VideoEntity

    @Query("Select * from video where playlist_id=:playlist")
    fun findByPlaylist(playlist: Int): List<VideoEntity>

    /**
     * Both conditions must hold, so a video in playlist 3 but category 7 is not returned when
     * asking for playlist 3 and category 5.
     */
    @Query("Select * from video where playlist_id=:playlist and category_id=:cat")
    fun findByPlaylistCateg(playlist: Int, cat: Int): List<VideoEntity>

    @Query("Select * from video where fav=1")
    fun findByFav(): List<VideoEntity>

    /**
     * Returns a single video; if several rows share a watch_id, Room hands back the first one
     * found.
     */
    @Query("Select * from video where watch_id=:id")
    fun findByWatchID(id: String): VideoEntity

    @Query("Select * from video")
    fun getAll(): List<VideoEntity>

    /**
     * Substring search on title that stops after 15 rows, with no ORDER BY, so which 15 come back
     * when more match depends on SQLite's scan order.
     */
    @Query("Select * from video where title like '%' || :name || '%'  LIMIT 15 ")
    fun searchByName(name: String): List<VideoEntity>

    /**
     * Same 15-row title search, restricted to rows with fav equal to 1.
     */
    @Query("Select * from video where fav=1 and title like '%' || :name || '%'  LIMIT 15 ")
    fun searchFavByName(name: String): List<VideoEntity>

}
