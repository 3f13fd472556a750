/*
 * Hands the player setup and playback to the activity's UI thread.
 */
package edu.soltato.kidsscreen.views

class InitSuccessRunnable(private val activity: VideoActivity) : Runnable {
            override fun run() {
                activity.runOnUiThread(InitSuccessPlayUpdate(activity))
            }
        }
