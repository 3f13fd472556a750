// Stand-in for the YouTube Android Player API's YouTubePlayer (the API is not served; it is a
// renderer). The player that YouTubePlayerView hands out implements it.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void loadVideo(String videoId);

    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    int getDurationMillis();
}
