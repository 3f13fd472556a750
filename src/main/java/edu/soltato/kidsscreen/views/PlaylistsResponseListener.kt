/*
 * Parses a Volley string response for a playlist. When "isfound" is not 1 it shows a long toast.
 * Otherwise it turns each "data" entry into a VideoEntity, appends it to the passed-in list and
 * posts the adapter binding to the UI thread. The progress dialog is dismissed in both cases.
 */
package edu.soltato.kidsscreen.views

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import cc.cloudist.acplibrary.ACProgressFlower
import com.android.volley.Response
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import org.json.JSONArray
import org.json.JSONObject

class PlaylistsResponseListener(val activity: VideoActivity,val videos: ArrayList<VideoEntity>,val dialog: ACProgressFlower): Response.Listener<String>{
    override fun onResponse(response: String?) {

        val res = JSONObject(response)
        if (res.getInt("isfound")!=1)
        {
            Toast.makeText(activity,"لا توجد بيانات لهذه القائمة",Toast.LENGTH_LONG).show()
        } else {

            val data = JSONArray(res.getJSONArray("data").toString())

            val current = activity.intent.extras.getInt("channel")
            for (i in 0..data.length() - 1) {
                val playlist = data.getJSONObject(i)
                // Each entity starts from defaults tagged with the intent's channel. Only its id,
                // title, thumbnail and time are then filled from the JSON.
                val v = VideoEntity(null, "", "", "", 0, "", 1, 1, current, 0)
                v.watchId = playlist.getString("videoid")
                v.name = playlist.getString("title")
                v.thumbnailurl = playlist.getString("thumbnails")
                v.time = playlist.getString("vtime")
                videos.add(v)
            }
            activity.findViewById<RecyclerView>(R.id.rv_video_lists).visibility = View.VISIBLE

            activity.runOnUiThread(PlaylistsAdapterUpdate(this))
        }

        dialog.dismiss()
    }
}
