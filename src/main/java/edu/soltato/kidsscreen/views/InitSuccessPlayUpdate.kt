/*
 * Sets up the player view, then plays the intent's "id" video.
 */
package edu.soltato.kidsscreen.views

class InitSuccessPlayUpdate(private val activity: VideoActivity):Runnable{
    override fun run() {
        activity.initYotubeView()
        activity.playvideo(activity.intent.extras.getString("id"))
    }
}
