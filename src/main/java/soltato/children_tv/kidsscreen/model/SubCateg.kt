/*
 * A subcategory with a title, an optional image id that is 0 by default, and an optional thumbnail
 * string.
 */
package soltato.children_tv.kidsscreen.model

class SubCateg {
    var img=0;
    var title:String
    var thumbnail:String

    constructor(title: String, img: Int=0, thumbnail:String="") {
        this.img = img
        this.title = title
        this.thumbnail =thumbnail
    }
}
