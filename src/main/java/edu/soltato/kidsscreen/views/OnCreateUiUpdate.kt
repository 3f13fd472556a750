/*
 * Runs on the UI thread after the database load. For type "f" it shows the favourites list, or
 * hides the list when it is empty. Otherwise it stores the intent's playlist id in shared
 * preferences and asks the activity to fetch playlists.
 */
package edu.soltato.kidsscreen.views

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

class OnCreateUiUpdate(private val activity: VideoActivity) : Runnable {
    override fun run() {
        if (activity.intent.extras.getString("type") == "f") {

            // An empty favourites list hides the RecyclerView rather than binding an empty
            // adapter.
            if (VideoActivity.videos.size > 0) {

                activity.findViewById<RecyclerView>(R.id.rv_video_lists).visibility = View.VISIBLE
                val adapter = activity.RecyclerRoomVideoPlayAdapter(VideoActivity.videos, activity)
                activity.findViewById<RecyclerView>(R.id.rv_video_lists).layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                activity.findViewById<RecyclerView>(R.id.rv_video_lists).adapter = adapter

            } else {
                activity.findViewById<RecyclerView>(R.id.rv_video_lists).visibility = View.GONE
            }
        } else {
            val mngr = SharedPrefMngr(activity)
            mngr.setSharedpref("playlist", "id", activity.intent.extras.getString("id")!!)
            activity.getPlaylists()
        }
    }
}
