/*
 * A named source whose image string defaults to empty.
 */
package soltato.children_tv.kidsscreen.model

class Source {
    var name :String
    var img :String
    constructor(name: String, img: String="") {
        this.name=name
        this.img=img
    }
}
