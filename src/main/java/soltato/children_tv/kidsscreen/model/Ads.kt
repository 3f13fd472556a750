/*
 * An ad item holding an image id, a title and an image URL; the only constructor always leaves url
 * empty.
 */
package soltato.children_tv.kidsscreen.model

class Ads {
    var img=0
    var title: String
    var url: String
    var imgurl: String
    constructor(img: Int, title: String, imgurl: String = "") {
        this.img = img
        this.title = title
        this.imgurl = imgurl
        this.url = ""
    }
}
