/*
 * Declares YoutubeDataModel as a class with no properties or methods.
 */
package soltato.children_tv.kidsscreen.model

class YoutubeDataModel
