/*
 * Bundles a category's id, name, img value (default 0) and its list of subcategory entities.
 */
package edu.soltato.kidsscreen.model

import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity

class HomeCategory (var id: Int,
                    var name: String,
                    subCategs: List<SubCategoryEntity>,
                    var img: Int = 0
)
{
    /**
     * Starts as the non-null constructor list but is declared nullable, so it can later be set to
     * null.
     */
    var subCategs: List<SubCategoryEntity>? = subCategs
}
