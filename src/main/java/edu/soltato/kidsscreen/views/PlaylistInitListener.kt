package edu.soltato.kidsscreen.views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class PlaylistInitListener(val id: String): YouTubePlayer.OnInitializedListener {

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // Starts the playlist at index 3, at a start time taken from the player's current duration
        // in milliseconds.
        player!!.loadPlaylist(id,3, player!!.durationMillis)
    }

    override fun onInitializationFailure(
        p0: YouTubePlayer.Provider?,
        p1: YouTubeInitializationResult?
    ) {
    }

}
