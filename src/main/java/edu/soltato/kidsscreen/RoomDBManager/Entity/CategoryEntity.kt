package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import edu.soltato.kidsscreen.R

/**
 * A null id lets Room generate the key on insert; img holds a drawable resource id.
 */
@Entity(tableName = "Category")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var name: String,
    var img: Int = R.drawable.ic_logo
)
