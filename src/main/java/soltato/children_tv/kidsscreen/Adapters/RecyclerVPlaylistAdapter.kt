/*
 * Shows a list of PlayList entries as cards in a RecyclerView and opens VideoActivity for the
 * tapped one. onCreateViewHolder inflates custom_playlist, and the ViewHolder finds its child
 * views once. onBindViewHolder then fills them from playlists[position], loading the thumbnail and
 * channel logo through Picasso with fallback icons. The type flag decides whether the category row
 * shows. The adapter reads playlists and context on every bind and click.
 */
package soltato.children_tv.kidsscreen.Adapters

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.views.VideoActivity

import java.util.ArrayList
import java.util.Random

import soltato.children_tv.kidsscreen.model.PlayList

/**
 * type defaults to "v"; only the value "f" makes the category row visible.
 */
class RecyclerVPlaylistAdapter public constructor(
    var playlists: ArrayList<PlayList>,
    context: Context,
    var type: String = "v"
) : RecyclerView.Adapter<RecyclerVPlaylistAdapter.ViewHolder>() {

    /**
     * Nullable copy of the constructor context; the click handler and isConnectingToInternet
     * dereference it with !!.
     */
    var context: Context? = context

    override fun onBindViewHolder(holder: RecyclerVPlaylistAdapter.ViewHolder, position: Int) {
        holder.plname.text = playlists[position].name
        holder.ch_name.text = playlists[position].channelname
        holder.categ_name.text = playlists[position].categ

        // Rows are recycled, so visibility is set in both branches and a reused row never keeps
        // the previous row's setting.
        if (type == "f") {
            holder.ll_categ.visibility = View.VISIBLE
        } else {
            holder.ll_categ.visibility = View.GONE
        }

        //Picasso is used for loading image from link
        if (!playlists[position].thumbnail.isNullOrEmpty()) {
            try {
                Picasso.get()
                    .load(playlists[position].thumbnail)
                    .noFade()
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_logo)
                    .into(holder.iv_thumb)
            } catch (e: Exception) {
            }
        } else {
            holder.iv_thumb.setImageResource(R.drawable.ic_logo)
        }
        // The channel logo follows the same pattern as the thumbnail, with the person icon as its
        // fallback.
        if (!playlists[position].channellogo.isNullOrEmpty()) {
            try {
                Picasso.get()
                    .load(playlists[position].channellogo)
                    .noFade()
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_person_black_24dp)
                    .into(holder.iv_ch_logo)
            } catch (e: Exception) {
            }
        } else {
            holder.iv_ch_logo.setImageResource(R.drawable.ic_person_black_24dp)
        }

        //here we implement the click listner for card
        holder.card_playlist.setOnClickListener {
            var intent: Intent = Intent(context!!, VideoActivity::class.java)
            intent.putExtra("url", playlists[position].id)
            context!!.startActivity(intent)
        }

    }

    /**
     * Returns true only when an active network exists and is connected; activeNetworkInfo is null
     * with no network, which gives false.
     */
    fun isConnectingToInternet(): Boolean {
        var connectivity: ConnectivityManager =
            context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var info: NetworkInfo? = connectivity.activeNetworkInfo
        if (info != null) {
            if (info.isConnected)
                return true
        }
        return false
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View =
            LayoutInflater.from(context).inflate(R.layout.custom_playlist, parent, false)
        return ViewHolder(view)
    }

    /**
     * Holds the child views of one inflated row so each bind reuses them instead of searching the
     * view tree again.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        public var plname: TextView
        public var ch_name: TextView
        public var categ_name: TextView
        public var iv_thumb: ImageView
        public var iv_ch_logo: ImageView
        public var card_playlist: CardView
        public var iv_share: ImageView
        public var iv_fav: ImageView

        public var ll_categ: LinearLayout
        constructor(itemView: View) : super(itemView) {
            plname = itemView.findViewById(R.id.tv_playlist_name)
            ch_name = itemView.findViewById(R.id.tv_channel_name)
            categ_name = itemView.findViewById(R.id.tv_categ_name)
            card_playlist = itemView.findViewById(R.id.card_playlist)
            iv_thumb = itemView.findViewById(R.id.iv_thumbnail)
            iv_ch_logo = itemView.findViewById(R.id.iv_channel_logo)
            iv_share = itemView.findViewById(R.id.iv_share)
            iv_fav = itemView.findViewById(R.id.iv_fav)

            ll_categ = itemView.findViewById(R.id.ll_categ)

        }
    }

    companion object {
        private val ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Appends sizeOfRandomString characters, each picked by nextInt(15), an index 0..14 into the
     * 15-character set, so size 4 could give "a03e". Size 0 returns an empty string.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }
}
