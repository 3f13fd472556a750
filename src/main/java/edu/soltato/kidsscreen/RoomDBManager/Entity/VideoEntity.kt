package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room generate the key on insert. fav uses 0 or 1, matching the fav=1 queries.
 */
@Entity(tableName = "video")
data class VideoEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    @ColumnInfo(name = "title")
    var name: String,
    @ColumnInfo(name = "watch_id")
    var watchId: String,
    var thumbnailurl: String,
    var imgplaceholder: Int,
    var time: String,
    @ColumnInfo(name = "category_id")
    var catID: Int,
    @ColumnInfo(name = "playlist_id")
    var playlistID: Int,
    var channelID: Int,
    var fav: Int = 0
)
