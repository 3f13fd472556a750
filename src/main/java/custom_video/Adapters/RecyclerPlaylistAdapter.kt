/*
 * Binds PlayList items into custom_playlist_in_recycler cards showing the playlist name, channel
 * name, thumbnail and channel logo. onCreateViewHolder inflates a row and ViewHolder caches its
 * views, then onBindViewHolder fills them and wires two clicks. The hidden card_more stores the
 * adapter's pos under "curr" in the "filemore" preferences, and tapping the playlist card checks
 * connectivity through isConnectingToInternet. The orint field decides whether the list is cut to
 * ten rows.
 */
package custom_video.Adapters

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R

import java.util.ArrayList
import java.util.Random

import soltato.children_tv.kidsscreen.model.PlayList

class RecyclerPlaylistAdapter(
        var playlists: ArrayList<PlayList>, var context: Context, var limit: Int = 3, var orint: String = "h", var pos: Int = 0
) : RecyclerView.Adapter<RecyclerPlaylistAdapter.ViewHolder>() {

    /**
     * In the "h" orientation at most 10 rows are shown: 25 playlists give 10 there but 25 for any
     * other orint, and 7 playlists give 7 either way.
     */
    override fun getItemCount(): Int {

        if (playlists.size > 10 && orint == "h")
            return 10
        else
            return playlists.size

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.custom_playlist_in_recycler, viewGroup, false)
        return ViewHolder(view)
    }


    override
    fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        viewHolder.plname.text = playlists[i].name
        viewHolder.ch_name.text = playlists[i].channelname

        // card_more is hidden on every bind yet still gets its listener, and the value it writes
        // is the adapter-wide pos, the same for every row, not i. commit writes the preference
        // before returning.
        viewHolder.card_more.visibility = View.GONE
        viewHolder.card_more.setOnClickListener {
            val preferences: SharedPreferences = context.getSharedPreferences("filemore", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putInt("curr", pos)
            editor.commit()


        }
        // Null or blank thumbnails show the video icon directly; otherwise the same icon is the
        // placeholder while Picasso loads. Exceptions from the load call are swallowed so binding
        // continues.
        if (!playlists[i].thumbnail.isNullOrBlank()) {
            try {
                Picasso.get()
                        .load(playlists[i].thumbnail).placeholder(R.drawable.ic_ondemand_video_black_24dp)
                        .into(viewHolder.iv_thumb)
            } catch (e: Exception) {}

        } else {
            viewHolder.iv_thumb.setImageResource(R.drawable.ic_ondemand_video_black_24dp)
        }
        // Only null or empty logos take the person icon directly, so a whitespace-only value is
        // handed to Picasso with the same exception handling as the thumbnail.
        if (!playlists[i].channellogo.isNullOrEmpty()) {
            try {
                Picasso.get()
                        .load(playlists[i].channellogo).placeholder(R.drawable.ic_person_black_24dp)
                        .into(viewHolder.iv_ch_logo)
            } catch (e: Exception) {}

        } else {
            viewHolder.iv_ch_logo.setImageResource(R.drawable.ic_person_black_24dp)
        }


        // Nothing happens when connected, while offline taps show a short toast.
        viewHolder.card_playlist.setOnClickListener {
            if (isConnectingToInternet()) {
            } else {
                Toast.makeText(context, "لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT).show()

            }
        }
    }


    /**
     * False when no network is active, because activeNetworkInfo is then null, and otherwise the
     * network's own connected state.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Looks up each row view once at creation, so rebinds on recycle reuse them without further
     * findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var plname: TextView
        var ch_name: TextView
        var card_playlist: CardView
        var card_more: CardView

        var iv_thumb: ImageView
        var iv_ch_logo: ImageView

        var ll_root: LinearLayout

        init {
            plname = itemView.findViewById(R.id.tv_playlist_name)
            ch_name = itemView.findViewById(R.id.tv_channel_name)
            card_playlist = itemView.findViewById(R.id.card_playlist)

            card_more = itemView.findViewById(R.id.card_more)

            iv_thumb = itemView.findViewById(R.id.iv_thumbnail)
            iv_ch_logo = itemView.findViewById(R.id.iv_channel_logo)

            ll_root = itemView.findViewById(R.id.ll_root)

        }

    }

    /**
     * Returns sizeOfRandomString characters, each picked uniformly from the 15 in
     * ALLOWED_CHARACTERS; for example a size of 4 could give "a30e".
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }

    companion object {
        private var ALLOWED_CHARACTERS = "0123456789abcde"
    }
}
