/*
 * Runs the player screen. onCreate resets the shared position, starts a database loader thread
 * and, for type "f", hides the hint and starts an InitSuccessRunnable thread. getPlaylists posts
 * to the video endpoint behind a progress dialog and hands the answer to
 * PlaylistsResponseListener. The inner adapter binds rows from a VideoEntity list, loads each
 * row's channel name on its own thread, and draws the row at currPosition as the one being played.
 */
package edu.soltato.kidsscreen.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.android.youtube.player.YouTubePlayerView
import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.FCM.remote
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import edu.soltato.kidsscreen.Utils.CheckIntrnet
import edu.soltato.kidsscreen.Utils.ProgressAC

/**
 * The player with a list beside it: type "p" lists a playlist's videos from the content server,
 * type "f" the stored favourites and plays the given id.
 */
class VideoActivity : AppCompatActivity() {
    /**
     * Companion fields are static, so a new VideoActivity sees the list and position left by an
     * earlier one. That is why onCreate resets currPosition.
     */
    companion object {
        // Shared with the loaders and listeners of this screen.
        var videos = ArrayList<VideoEntity>()
        /**
         * -1 matches no adapter position, so no row is drawn as playing until one is chosen.
         */
        var currPosition = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        currPosition = -1

        Thread(OnCreateDbLoader(this, AppDatabase(this))).start()
        // The intent must carry extras. Any type other than "f" leaves the hint showing and starts
        // no player thread here.
        if (intent.extras!!.getString("type") == "f") {
            gone()
            Thread(InitSuccessRunnable(this)).start()
        }
    }

    fun initYotubeView() {
        findViewById<YouTubePlayerView>(R.id.youtubeview).initialize("YOUR_API_KEY", InitPlayerListener())
    }

    /**
     * Initializes the same player view as initYotubeView, but with a listener that is given the
     * video id. initYotubeView uses InitPlayerListener, which has no id.
     */
    fun playvideo(id: String) {
        findViewById<YouTubePlayerView>(R.id.youtubeview).initialize("YOUR_API_KEY", VideoInitListener(id))
    }

    /**
     * Hides the hint that asks for a video to be chosen.
     */
    fun gone() {
        findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
    }

    /**
     * Posts the stored playlist id to the content server; PlaylistsResponseListener lists the
     * videos that come back.
     */
    fun getPlaylists() {
        val progressAC = ProgressAC(this)
        progressAC.create()
        // create must run before the dialog is read. Here the dialog is required to be non-null.
        val dialog = progressAC.dialog!!
        dialog.show()
        val request = PlaylistRequest(this, Request.Method.POST, remote.video,
            PlaylistsResponseListener(this, videos, dialog),
            Response.ErrorListener {
                dialog.dismiss()
                Toast.makeText(this, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
            })
        Volley.newRequestQueue(this).add(request)
    }

    inner class RecyclerRoomVideoPlayAdapter(var videos: ArrayList<VideoEntity>, context: Context) :
        RecyclerView.Adapter<RecyclerRoomVideoPlayAdapter.ViewHolder>() {
        var context: Context? = context
        val activity: VideoActivity = this@VideoActivity
        /**
         * This is computed on each read, so every check reflects the network at that moment.
         */
        val isConnectingToInternet: Boolean
            get() = CheckIntrnet(context!!).isConnectingToInternet()
        private val db = AppDatabase(context)

        override fun getItemCount(): Int {
            return videos.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_video, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.plname.text = videos[position].name
            holder.time.text = videos[position].time
            // The category strip is hidden on every row of this screen.
            holder.ll_categ.visibility = View.GONE
            // Each bind starts a new ChannelNameLoader thread, given the holder and the position
            // it should fill.
            Thread(ChannelNameLoader(this, db, position, holder)).start()
            // An empty thumbnail URL shows the logo at once. Otherwise Picasso loads the URL, with
            // the logo as placeholder.
            if (videos[position].thumbnailurl.isEmpty()) {
                holder.iv_thumb.setImageResource(R.drawable.ic_logo)
            } else {
                Picasso.get().load(videos[position].thumbnailurl).placeholder(R.drawable.ic_logo).into(holder.iv_thumb)
            }
            holder.iv_fav.setImageResource(
                if (videos[position].fav == 1) R.drawable.ic_favorite_colored else R.drawable.ic_favorite
            )
            // The row being played is shown open, with its play bar.
            if (position == currPosition) {
                holder.ll_play.visibility = View.VISIBLE
                // Both branches set the height, so a recycled holder that last showed the playing
                // row (300) goes back to 240.
                holder.cardvideo.layoutParams.height = 300
            } else {
                holder.ll_play.visibility = View.GONE
                holder.cardvideo.layoutParams.height = 240
            }
            // Both listeners capture the position and holder of this bind.
            holder.cardvideo.setOnClickListener(VideoCardClickListener(this, position, holder))
            holder.iv_more.setOnClickListener(VideoMoreClickListener(this, holder, position))
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var plname = view.findViewById<TextView>(R.id.tv_playlist_name)
            var ch_name = view.findViewById<TextView>(R.id.tv_channel_name)
            var time = view.findViewById<TextView>(R.id.tv_vid_time)
            var iv_thumb = view.findViewById<ImageView>(R.id.iv_thumbnail)
            var iv_fav = view.findViewById<ImageView>(R.id.iv_fav)
            var iv_more = view.findViewById<ImageView>(R.id.iv_video_more)
            var cardvideo = view.findViewById<CardView>(R.id.card_video)
            var ll_play = view.findViewById<LinearLayout>(R.id.ll_play)
            var ll_categ = view.findViewById<LinearLayout>(R.id.ll_categ)
        }
    }
}
