/*
 * A playlist entry that carries its id, name and thumbnail, plus the owning channel's name and
 * logo.
 */
package soltato.children_tv.kidsscreen.model

class PlayList {
    var id:String
    var name:String
    var thumbnail:String
    var channelname:String
    var channellogo:String
    var categ:String
    /**
     * ch_name and ch_logo are stored as channelname and channellogo, and categ falls back to an
     * empty string when omitted.
     */
    constructor(id: String, name: String, thumbnail: String, ch_name: String, ch_logo: String,categ : String="") {
        this.id = id
        this.name = name
        this.thumbnail = thumbnail
        this.channelname=ch_name
        this.channellogo=ch_logo
        this.categ=categ
    }
}
