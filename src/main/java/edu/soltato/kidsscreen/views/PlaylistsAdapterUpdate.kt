/*
 * Binds the videos that the response listener collected to the list RecyclerView, using a vertical
 * linear layout.
 */
package edu.soltato.kidsscreen.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edu.soltato.kidsscreen.R

class PlaylistsAdapterUpdate(val listener: PlaylistsResponseListener):Runnable {
    override fun run()
    {
        val adapter = listener.activity.RecyclerRoomVideoPlayAdapter(listener.videos, listener.activity)
        // A fixed size lets the RecyclerView skip measuring itself again when the adapter's
        // contents change.
        listener.activity.findViewById<RecyclerView>(R.id.rv_video_lists).setHasFixedSize(true)
        listener.activity.findViewById<RecyclerView>(R.id.rv_video_lists).layoutManager =
            LinearLayoutManager(listener.activity, LinearLayoutManager.VERTICAL, false)
        listener.activity.findViewById<RecyclerView>(R.id.rv_video_lists).adapter = adapter
    }
}
