// Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served; it is a
// renderer). It plays nothing: it shows which video or playlist it was asked to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    /** Hands a player to the listener once the view's thread runs, as the real API does. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private class Player implements YouTubePlayer {
        @Override
        public void loadVideo(String videoId) {
            setText("▶ " + videoId);
        }

        @Override
        public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
            setText("▶ " + playlistId + " #" + startIndex);
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }
    }
}
