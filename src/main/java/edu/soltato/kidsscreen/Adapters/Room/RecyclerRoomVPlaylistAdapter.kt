/*
 * Shows playlist entities as cards in a RecyclerView, with the list held in the shared playlists
 * field that insert and update change in place. Binding fills each card's name, item count,
 * thumbnail and favorite icon at once, while the channel name is read from the Room database on a
 * background thread and posted back through the Activity's UI thread, so context must be an
 * Activity. Tapping a card starts VideoActivity with that row's identifiers. insert and update
 * compute a DiffUtil result against the current list, change the list, then dispatch, so only
 * changed rows rebind.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.Utils.PlaylistDiffUtilCallBack
import edu.soltato.kidsscreen.views.VideoActivity
import java.util.Random

/**
 * type defaults to "v"; only the value "f" makes binding show the category row.
 */
class RecyclerRoomVPlaylistAdapter(var playlists: ArrayList<PlayListEntity>, context: Context, var type: String = "v") :
    RecyclerView.Adapter<RecyclerRoomVPlaylistAdapter.ViewHolder>() {

    var context: Context? = context

    companion object {

        private var ALLOWED_CHARACTERS: String = "0123456789abcde";
    }

    /**
     * Each of the sizeOfRandomString characters is drawn independently from ALLOWED_CHARACTERS; a
     * size of 0 gives an empty string, while a negative size throws from the StringBuilder
     * constructor.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }


    override fun getItemCount(): Int {
        return playlists.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.custom_playlist, parent, false)

        return ViewHolder(
            view
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var plname = view.findViewById<TextView>(R.id.tv_playlist_name)
        var ch_name = view.findViewById<TextView>(R.id.tv_channel_name)
        var categ_name = view.findViewById<TextView>(R.id.tv_categ_name)
        var itemcount = view.findViewById<TextView>(R.id.tv_itemcount)
        var card_playlist = view.findViewById<CardView>(R.id.card_playlist)
        var iv_thumb = view.findViewById<ImageView>(R.id.iv_thumbnail)
        var iv_ch_logo = view.findViewById<ImageView>(R.id.iv_channel_logo)
        var iv_share = view.findViewById<ImageView>(R.id.iv_share)
        var iv_fav = view.findViewById<ImageView>(R.id.iv_fav)
        var ll_categ = view.findViewById<LinearLayout>(R.id.ll_categ)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val db = AppDatabase(context!!)

        // Look up the channel name off the main thread, then show it on the UI thread
        Thread(Runnable {
            // The lookup uses the row index captured when this bind ran, not the holder's current
            // position.
            var channel = db.channelDao().findByID(playlists.get(position).channelID)

            (context as Activity).runOnUiThread(Runnable {
                // A holder rebound to another row meanwhile keeps that row's name.
                if (holder.adapterPosition != position) return@Runnable
                if (channel != null) {
                    holder.ch_name.setText("" + channel.name)
                } else {
                    holder.ch_name.setText("")
                }
            })
        }).start()


        holder.plname.setText(playlists.get(position).name)
        holder.itemcount.setText(playlists.get(position).itemcount)

        // Every value other than "f", including the default "v", hides the category row with GONE,
        // so it takes no space.
        if (type == "f") {
            holder.ll_categ.visibility = View.VISIBLE
        } else {
            holder.ll_categ.visibility = View.GONE
        }


        // trim() makes a whitespace-only URL count as empty, so it gets the local image. An
        // imgplacehoder of 0 falls back to the logo. An exception from setImageResource is
        // swallowed, and the view keeps whatever image it had.
        if (playlists.get(position).thumbnailurl.trim().isNullOrEmpty()) {
            try {
                if (playlists.get(position).imgplacehoder == 0) {
                    holder.iv_thumb.setImageResource(R.drawable.ic_logo)
                } else {
                    holder.iv_thumb.setImageResource(playlists.get(position).imgplacehoder)
                }


            } catch (ex: Exception) {

            }
        } else {
            // Remote thumbnails are resized to 400 by 300 pixels. The logo shows while loading,
            // and noFade skips Picasso's fade-in.
            Picasso.get()
                .load(playlists.get(position).thumbnailurl).noFade()
                .resize(400, 300).placeholder(R.drawable.ic_logo).into(holder.iv_thumb!!);
        }



        // Only fav equal to 1 shows the colored icon. Both branches set an image, so a recycled
        // holder never keeps the previous row's state.
        if (playlists.get(position).fav==1){
            holder.iv_fav.setImageResource(R.drawable.ic_favorite_colored)
        }else{
            holder.iv_fav.setImageResource(R.drawable.ic_favorite)
        }



        // The listener reads playlists at the captured position when tapped, and always sends type
        // "p", whatever the adapter's type.
        holder.card_playlist!!.setOnClickListener {

            val intent = Intent(context!!, VideoActivity::class.java)
            intent.putExtra("name", playlists.get(position).name)
            intent.putExtra("playlist", playlists.get(position).id)
            intent.putExtra("channel", playlists.get(position).channelID)
            intent.putExtra("type", "p")
            intent.putExtra("id", playlists.get(position).plwatchID)

            context!!.startActivity(intent)
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network it returns false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        if (info != null) {
            if (info.isConnected) {
                return true
            }
            return false

        }
        return false
    }

    fun insert(newlist: ArrayList<PlayListEntity>) {
        // The diff runs from the list as it is to a copy with newlist appended, before the append,
        // because the callback holds this same list object.
        var diffUtilCallBack = PlaylistDiffUtilCallBack(this.playlists, ArrayList(this.playlists + newlist))
        // For example, 3 current items plus 2 new ones give a new list of 5, and the result is
        // dispatched only after addAll, so the rebound rows can read the appended items.
        var diffUtilResult = DiffUtil.calculateDiff(diffUtilCallBack)
        this.playlists.addAll(newlist)

        diffUtilResult.dispatchUpdatesTo(this)

    }

    fun update(newlist: ArrayList<PlayListEntity>) {
        var diffUtilCallBack = PlaylistDiffUtilCallBack(this.playlists, newlist)
        // The diff must be computed before clear(), because the callback holds this same list and
        // would otherwise see an empty old list.
        var diffUtilResult = DiffUtil.calculateDiff(diffUtilCallBack)
        this.playlists.clear()
        this.playlists.addAll(newlist)
        diffUtilResult.dispatchUpdatesTo(this)

    }


}
