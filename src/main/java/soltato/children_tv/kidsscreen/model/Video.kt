/*
 * A video record with nullable fields. It is built either empty, to be filled field by field
 * later, or fully through the second constructor.
 */
package soltato.children_tv.kidsscreen.model

class Video {
    var id: String? = null
    var name: String? = null
    var thumburl: String? = null
    var categ: String? = null
    var channel: String? = null
    var playlist: String? = null
    var time: String? = null
    var fav: Int?=null
    /**
     * Leaves every field null, including fav.
     */
    constructor() : super()

    /**
     * fav defaults to 0 when omitted, so a video built through this constructor never has a null
     * fav.
     */
    constructor(id: String,name: String,thumburl: String,categ: String,channel: String,playlist: String,time: String, fav: Int = 0) {
        this.id = id
        this.name = name
        this.thumburl = thumburl
        this.categ = categ
        this.channel = channel
        this.playlist = playlist
        this.time = time
        this.fav = fav
    }

}
