/*
 * When the YouTube player finishes initializing, loads the playlist whose id was given at
 * construction. A failed initialization is ignored, and a null player on success makes the
 * assertion throw.
 */
package edu.soltato.kidsscreen.views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class PlaylistInitListener(val id: String): YouTubePlayer.OnInitializedListener {

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // Starts the playlist at its first video, from the beginning.
        player!!.loadPlaylist(id,0, 0)
    }

    override fun onInitializationFailure(
        p0: YouTubePlayer.Provider?,
        p1: YouTubeInitializationResult?
    ) {
    }

}
