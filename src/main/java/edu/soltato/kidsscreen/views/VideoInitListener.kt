/*
 * Loads the video whose id was given at construction into the YouTube player as soon as it is
 * initialized, which also starts playback; a failed initialization is ignored.
 */
package edu.soltato.kidsscreen.views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class VideoInitListener(val id : String) : YouTubePlayer.OnInitializedListener {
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
