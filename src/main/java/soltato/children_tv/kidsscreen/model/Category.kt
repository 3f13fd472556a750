/*
 * A top-level category holding a title, an optional image id that defaults to 0, and its list of
 * SubCateg entries.
 */
package soltato.children_tv.kidsscreen.model

import java.util.ArrayList

class Category(title: String, subCategs:ArrayList<SubCateg> , img: Int=0) {
    var title: String
    var img=0
    var subCategs:ArrayList<SubCateg>
    init {
        this.title=title
        this.img=img
        this.subCategs=subCategs
    }
}
