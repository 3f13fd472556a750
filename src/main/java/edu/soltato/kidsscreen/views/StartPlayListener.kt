/*
 * Once the YouTube player is initialized, loads the video whose id was given at construction, and
 * the player starts it right away; an initialization failure is ignored.
 */
package edu.soltato.kidsscreen.views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class StartPlayListener(val id : String):YouTubePlayer.OnInitializedListener {


    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        player!!.loadVideo(id)
    }

    override fun onInitializationFailure(
        p0: YouTubePlayer.Provider?,
        p1: YouTubeInitializationResult?
    ) {
    }

}
