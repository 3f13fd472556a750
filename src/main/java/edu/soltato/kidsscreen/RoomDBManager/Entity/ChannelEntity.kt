/*
 * Room entity for the Channel table, linking each channel to a category through catID and storing
 * an image resource id and thumbnail string.
 */
package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import edu.soltato.kidsscreen.R

@Entity(tableName = "Channel")
data class ChannelEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var name: String,
    @ColumnInfo(name = "categ_id")
    var catID: Int,
    var img: Int = R.drawable.ic_logo,
    var thumbnail: String = ""
)
