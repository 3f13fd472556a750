/*
 * YouTube player initialization listener that does nothing on either outcome: a ready player gets
 * nothing loaded, and a failure goes unreported.
 */
package edu.soltato.kidsscreen.views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class InitPlayerListener:YouTubePlayer.OnInitializedListener {
    override fun onInitializationSuccess(p0: YouTubePlayer.Provider?, p1: YouTubePlayer?, p2: Boolean) {

    }

    override fun onInitializationFailure(p0: YouTubePlayer.Provider?, p1: YouTubeInitializationResult?) {

    }

}
