/*
 * Builds a YouTube player initialization listener that loads one video once the player is ready.
 * player stays null from init until play(id) is called, so play must run before the listener is
 * handed to a player view; initialization failures are ignored.
 */
package soltato.children_tv.kidsscreen.Adapters

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class PlayVideo {
    var player: YouTubePlayer.OnInitializedListener?
    fun play(id: String) {
        player = object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider?,
                youTubePlayer: YouTubePlayer?,
                b: Boolean
            ) {
                // Loads the id captured by play when initialization succeeds.
                youTubePlayer!!.loadVideo(id)
            }

            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                youTubeInitializationResult: YouTubeInitializationResult?
            ) {
            }
        }
    }

    init {
        player = null
    }
}
