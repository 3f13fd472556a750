package soltato.children_tv.kidsscreen.Adapters.Room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubePlayerView
import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import edu.soltato.kidsscreen.views.VideoActivity

import java.util.ArrayList
import java.util.Random

/**
 * Binds a list of VideoEntity rows into custom_play_video cards. Row 0 shows the YouTube player
 * card, and every other row shows a tappable video card with its name, channel, time, favourite
 * state and thumbnail.
 */
class RecyclerRoomPlayerVideoAdapter(
    var videos: ArrayList<VideoEntity>,
    context: Context,
    var type: String = "v"
) :
    RecyclerView.Adapter<RecyclerRoomPlayerVideoAdapter.ViewHolder>() {

    /**
     * This is nullable but is dereferenced with !! when binding and on clicks. The channel lookup
     * casts it to Activity, so it must be an Activity context.
     */
    var context: Context? = context

    companion object {
        private val ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Builds a string of sizeOfRandomString characters, each drawn uniformly from
     * ALLOWED_CHARACTERS with a fresh Random. For example, a size of 3 could yield "7c0".
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) sb.append(ALLOWED_CHARACTERS[random.nextInt(
            ALLOWED_CHARACTERS.length
        )])
        return sb.toString()
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var v: View = LayoutInflater.from(context).inflate(R.layout.custom_play_video,
            parent, false);
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new AppDatabase is created on each bind. Its DAO is used only from the background
        // thread below.
        val db =
            AppDatabase(context!!)

        // Both branches set both cards because holders are recycled. A holder that last showed row
        // 0 must hide the player card again when it is reused for another row.
        if (position == 0) {
            holder.cardvideo.visibility = View.GONE
            holder.cardyoutube.visibility = View.VISIBLE
        } else {
            holder.cardvideo.visibility = View.VISIBLE
            holder.cardyoutube.visibility = View.GONE
        }
        // Names longer than 75 characters are cut to their first 75 and get " ..." appended. A
        // 90-character name therefore shows as 79 characters. A null name throws.
        holder.plname.text = if (videos[position].name!!.length > 75)
            videos[position].name!!.substring(0, 75).plus(" ...")
        else {
            videos[position].name!!
        }

        // The DAO query runs off the main thread, and the channel name is posted back through
        // runOnUiThread.
        Thread(Runnable {
            // Look up the channel on a background thread

            val channel: ChannelEntity? =
                db.channelDao().findByID(videos[position].channelID)

            // Once completed, update UI on main thread, unless the holder shows another row by then
            (context as Activity).runOnUiThread {
                // adapterPosition differs from position when the holder was rebound to another
                // row, or detached, while the query ran. In that case the result is dropped so the
                // wrong channel name is not shown. If no channel is found, the text is set to
                // null.
                if (holder.adapterPosition != position) return@runOnUiThread
                holder.ch_name.text = channel?.name
            }
        }).start()

        holder.time.text = videos[position].time
        // A fav value of exactly 1 shows the coloured heart. Any other value shows the plain one.
        if (videos[position].fav == 1)
            holder.iv_fav.setImageResource(R.drawable.ic_favorite_colored)
        else
            holder.iv_fav.setImageResource(R.drawable.ic_favorite)

        // Only a non-empty URL starts a load. Otherwise the image view and progress bar keep their
        // current state.
        if (videos[position].thumbnailurl != null && !videos[position].thumbnailurl.isNullOrEmpty()) {
            try {
                // Picasso scales the image to 150x150 and shows ic_logo until the load completes.
                // noFade skips the fade-in.
                val image = Picasso.get()
                    .load(videos[position].thumbnailurl)
                    .noFade()
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_logo);
                // The callback hides the progress bar once the image is set and shows it when
                // loading fails. The surrounding catch swallows exceptions raised while building
                // or starting the request.
                image.into(holder.iv_thumb!!, object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        holder.progress.visibility = View.GONE

                    }

                    override fun onError(e: Exception) {
                        holder.progress.visibility = View.VISIBLE

                    }
                })
            } catch (e: Exception) {
            }

        }


        // The listener captures this bind's position and reads videos[position] when tapped. With
        // a connection, it opens VideoActivity with extras name, type "v" and id taken from
        // watchId. Without one, it shows a short toast.
        holder.cardvideo!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isConnectingToInternet()) {
                    val intent = Intent(context!!, VideoActivity::class.java)
                    intent.putExtra("name", videos[position].name)
                    intent.putExtra("type", "v")
                    intent.putExtra("id", videos[position].watchId)
                    context!!.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        "لا يتوفر اتصال بالإنترنت",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })

    }

    /**
     * Returns true only when there is an active network and it reports isConnected. No active
     * network gives false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivityManager =
            context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }


    /**
     * Caches each card's views once at inflation, so binding does no view lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var plname = view.findViewById<TextView>(R.id.tv_playlist_name)
        var ch_name = view.findViewById<TextView>(R.id.tv_channel_name)
        var categ_name = view.findViewById<TextView>(R.id.tv_categ_name)
        var time = view.findViewById<TextView>(R.id.tv_vid_time)
        var iv_thumb = view.findViewById<ImageView>(R.id.iv_thumbnail)
        var cardvideo = view.findViewById<CardView>(R.id.card_video)
        var cardyoutube = view.findViewById<CardView>(R.id.card_youtubeview)
        var youtube = view.findViewById<YouTubePlayerView>(R.id.youtubeview)
        var iv_share = view.findViewById<ImageView>(R.id.iv_share)
        var iv_fav = view.findViewById<ImageView>(R.id.iv_fav)
        var ll_categ = view.findViewById<LinearLayout>(R.id.ll_categ)
        var progress = view.findViewById<ProgressBar>(R.id.progbar)
    }
}
