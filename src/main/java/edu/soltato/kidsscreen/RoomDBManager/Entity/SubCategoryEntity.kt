package edu.soltato.kidsscreen.RoomDBManager.Entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import edu.soltato.kidsscreen.R

/**
 * catID is stored as category_id, the column SubCategoryDAO.findByCat filters on. fav uses 0 or 1.
 */
@Entity(tableName = "subcategory")
data class SubCategoryEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var name: String,
    @ColumnInfo(name = "category_id")
    var catID: Int,
    var img: Int = R.drawable.ic_logo,
    var thumbnail: String = "",
    var fav: Int = 0
)
