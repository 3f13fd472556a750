/*
 * Room entity for the ad table, storing a title, link, country code, thumbnail string and an int
 * placeholder value.
 */
package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ad")
data class AdEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var title: String,
    var url: String,
    var countryCode: String,
    var thumbnail: String,
    var imgplaceholder: Int

)
