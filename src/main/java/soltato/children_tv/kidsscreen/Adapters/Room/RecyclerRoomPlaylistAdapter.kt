/*
 * Binds a list of stored playlist records to cards in a RecyclerView, up to a row cap.
 * onCreateViewHolder inflates a card layout, and its ViewHolder looks up the child views once.
 * onBindViewHolder fills in the name and thumbnail right away. It then fetches the channel name
 * from the Room database on a background thread and posts it back to the UI thread. Click handlers
 * on each card either write a shared preference or check connectivity through
 * isConnectingToInternet.
 */
package soltato.children_tv.kidsscreen.Adapters.Room

import android.app.Activity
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
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity

import java.util.ArrayList
import java.util.Random

class RecyclerRoomPlaylistAdapter(var playlists : ArrayList<PlayListEntity>, context : Context, var limit : Int = 3, var orint : String = "h", var pos : Int = 0) : RecyclerView.Adapter<RecyclerRoomPlaylistAdapter.ViewHolder>() {

    /**
     * Held as nullable, but every use force-unwraps it, and the bind code casts it to Activity, so
     * the adapter must be built with an Activity context.
     */
    var context : Context? = context

    companion object{
        private var ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Builds a string of the given length, with each character drawn on its own from
     * ALLOWED_CHARACTERS. A size of 3 gives three such characters, and 0 gives an empty string.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }

    /**
     * Caps the horizontal layout at ten rows: 25 playlists with orint "h" give 10, while any other
     * orint gives 25.
     */
    override fun getItemCount(): Int {
        return if (playlists.size > 10 && orint.equals("h"))
            10
        else
            playlists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerRoomPlaylistAdapter.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_playlist_in_recycler, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerRoomPlaylistAdapter.ViewHolder, position: Int) {
        val db = AppDatabase(context!!)
        holder.plname.text = playlists[position].name

        // Channel name is loaded off the main thread, then shown on the UI thread
        Thread(object : Runnable {
            override fun run() {
                // findByID may return null; ch?.name then passes null to the label, which leaves
                // it empty.
                val ch = db.channelDao().findByID(playlists[position].channelID)
                (context as Activity).runOnUiThread(object : Runnable {
                    override fun run() {
                        // A holder rebound to another row meanwhile keeps that row's name.
                        if (holder.adapterPosition != position) return
                        holder.ch_name.text = ch?.name
                    }

                })
            }

        }).start()

        holder.card_more.visibility = View.GONE
        holder.card_more.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val sharedpreferences : SharedPreferences = context!!.getSharedPreferences("filemore",
                    Context.MODE_PRIVATE)
                // Every row writes the adapter-wide pos under key curr in the filemore
                // preferences, not its own position; commit writes synchronously.
                sharedpreferences.edit().putInt("curr", pos).commit()
            }

        })

        val thumb_url = playlists[position].thumbnailurl
        // A null or empty URL falls back to the default icon, which also replaces any image left
        // by a recycled holder. Exceptions thrown by the Picasso call here are swallowed.
        if(!thumb_url.isNullOrEmpty()){
            try {
                Picasso.get().load(playlists[position].thumbnailurl).placeholder(R.drawable.ic_ondemand_video_black_24dp) .into(holder.iv_thumb!!)
            }catch(e : Exception){
            }
        }else{
            holder.iv_thumb.setImageResource(R.drawable.ic_ondemand_video_black_24dp)
        }

        holder.card_playlist!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(!isConnectingToInternet()){
                    Toast.makeText(context, "لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }



    /**
     * Resolves its child views once per inflated card, so rebinding reuses them without searching
     * the layout again.
     */
    class ViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        var plname = layout.findViewById<TextView>(R.id.tv_playlist_name)
        var ch_name = layout.findViewById<TextView>(R.id.tv_channel_name)
        var card_playlist = layout.findViewById<CardView>(R.id.card_playlist)
        var card_more = layout.findViewById<CardView>(R.id.card_more)
        var iv_thumb = layout.findViewById<ImageView>(R.id.iv_thumbnail)
        var iv_ch_logo = layout.findViewById<ImageView>(R.id.iv_channel_logo)
        var ll_root = layout.findViewById<LinearLayout>(R.id.ll_root)
    }

    /**
     * Returns false when there is no active network, and otherwise whether that network reports
     * itself connected.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val info =
            connectivity.activeNetworkInfo
        if (info != null) {
            return info.isConnected
        }
        return false
    }

}
