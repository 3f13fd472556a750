/*
 * A category node that groups a titled list of PlayList items, with an optional image id that
 * defaults to 0.
 */
package soltato.children_tv.kidsscreen.model

import java.util.ArrayList

class Categ(title: String, playLists: ArrayList<PlayList>, img: Int =0) {
    var title: String
    var img = 0
    var playLists: ArrayList<PlayList>

    init {
        this.title=title
        this.img = img
        this.playLists = playLists
    }
}
