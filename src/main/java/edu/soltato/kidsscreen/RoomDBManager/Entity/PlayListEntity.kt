/*
 * Room entity for playlist rows, tying each playlist to a channel and a category and carrying a
 * favourite flag and an item count kept as text.
 */
package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlist")
class PlayListEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var name: String,
    var plwatchID: String,
    var thumbnailurl: String,
    var imgplacehoder: Int,
    @ColumnInfo(name = "channel_id")
    var channelID: Int,
    @ColumnInfo(name = "categ_id")
    var catID: Int,
    var fav: Int = 0,
    var itemcount: String = ""

)
