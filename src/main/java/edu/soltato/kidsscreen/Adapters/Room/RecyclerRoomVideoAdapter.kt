/*
 * Shows stored video rows as cards with a trimmed title, duration, favourite icon, thumbnail and a
 * channel name that is read from AppDatabase on a worker thread. Tapping a card opens
 * VideoActivity when a network is connected. The more icon opens a popup that can share the video
 * or, after a confirm dialog, delete its row. After a delete, the list from findByFav is reloaded
 * and passed to update on the UI thread. Results are posted back with runOnUiThread, so the
 * context must be an Activity.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import edu.soltato.kidsscreen.views.VideoActivity

import java.util.Random

/**
 * getItemCount reads videos.size, so replacing the list through update keeps the count and the
 * binding in step.
 */
class RecyclerRoomVideoAdapter(
    var videos: ArrayList<VideoEntity>,
    context: Context,
    var type: String = "v"
) : RecyclerView.Adapter<RecyclerRoomVideoAdapter.ViewHolder>() {

    /**
     * Nullable, but every use dereferences it with !! or casts it to Activity, so it must be a
     * live Activity for binding, clicks and the connectivity check.
     */
    var context: Context? = context

    companion object {
        private val ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Each character is drawn on its own from ALLOWED_CHARACTERS with a fresh Random, so a size of
     * 4 gives four picks from those 15 characters, and repeats are possible.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) sb.append(
            ALLOWED_CHARACTERS[random.nextInt(
                ALLOWED_CHARACTERS.length
            )]
        )
        return sb.toString()
    }


    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.custom_video, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills one card from videos[position]. The channel name comes later from a separate thread,
     * so until it arrives the card shows whatever name the holder last held.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val db = AppDatabase(context!!)
        // Names over 75 characters are cut to their first 75 plus " ...". A 90-character name
        // shows 75 characters and the marker. A null name throws through !!.
        holder.plname.text =
            if (videos[position].name!!.length > 75) videos[position].name!!.substring(0, 75) + " ..."
            else videos[position].name!!

        Thread(Runnable {
            val ch = db.channelDao().findByID(videos[position].channelID)
            (context as Activity).runOnUiThread {
                // A holder rebound to another row meanwhile keeps that row's name.
                if (holder.adapterPosition != position) return@runOnUiThread
                // A channel that is no longer stored shows no name, instead of failing.
                holder.ch_name.text = ch?.name ?: ""
            }
        }).start()
        holder.time.text = videos[position].time
        val fav = videos[position].fav
        // Only a fav value of exactly 1 shows the coloured heart; any other value shows the plain
        // one.
        if (fav == 1) {
            holder.iv_fav.setImageResource(R.drawable.ic_favorite_colored)
        } else {
            holder.iv_fav.setImageResource(R.drawable.ic_favorite)
        }
        // The category strip is hidden on every card in this list.
        holder.ll_categ.visibility = View.GONE

        holder.iv_more.setOnClickListener {
            val menu = PopupMenu(context, holder.iv_more)
            menu.inflate(R.menu.menu_videomore)
            // Of the three menu items handled here, share and unfav are shown and fav is hidden.
            menu.menu.findItem(R.id.menu_video_unfav).isVisible = true
            menu.menu.findItem(R.id.menu_video_fav).isVisible = false
            menu.menu.findItem(R.id.menu_video_share).isVisible = true
            menu.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.menu_video_share -> {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "text/plain"
                        share.putExtra(Intent.EXTRA_SUBJECT, "")
                        // The shared text is a short video link built from watchId.
                        share.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + videos[position].watchId)
                        context!!.startActivity(Intent.createChooser(share, "مشاركة باستخدام "))
                    }
                    R.id.menu_video_unfav -> {
                        val inflater = context!!
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val builder = AlertDialog
                            .Builder(context)
                        // The confirm layout repeats the video's name. Only the delete label
                        // removes the row; cancel just closes the dialog.
                        val view: View = inflater.inflate(R.layout.custom_sure_msg, null)
                        val tvvidname = view.findViewById<TextView>(R.id.tv_vidname)
                        tvvidname.text = videos[position].name
                        builder.setView(view)
                        val alertdialog = builder.create()
                        alertdialog.show()
                        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
                        cancel.setOnClickListener {
                            alertdialog.dismiss()

                        }
                        val del = view.findViewById<TextView>(R.id.tv_del)
                        del.setOnClickListener {
                            alertdialog.dismiss()
                            val db = AppDatabase(context!!)

                            // The delete and the reload run off the UI thread. The reloaded rows
                            // are copied into an ArrayList because update takes that type, then
                            // applied on the UI thread.
                            Thread(Runnable {
                                db.videoDao().delete(videos[position])
                                val list = db.videoDao().findByFav()
                                val updatedvideos = ArrayList<VideoEntity>()
                                for (v in list) {
                                    updatedvideos.add(v)
                                }

                                (context as Activity).runOnUiThread {
                                    update(updatedvideos)

                                }
                            }).start()
                            // This toast appears as soon as the thread starts, before the delete
                            // has finished.
                            Toast.makeText(context, "تمت الإزالة من المضلة", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }
                true
            }
            // Force the popup menu to show its item icons
            try {
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                val popup = field[menu]
                popup.javaClass.getDeclaredMethod(
                    "setForceShowIcon",
                    java.lang.Boolean.TYPE
                ).invoke(popup, true)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // show runs in finally, so the menu still opens, without icons, if the reflection
                // lookup throws.
                menu.show()
            }
        }
        // Picasso loads the image asynchronously, scales it to 150x150 and shows the logo until it
        // is ready. Both callbacks and the catch ignore errors, so a failed load keeps the
        // placeholder. A null or empty URL gets the logo directly.
        if (!videos[position].thumbnailurl.isNullOrEmpty()) {
            try {
                Picasso.get().load(videos[position].thumbnailurl)
                    .noFade()
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_logo)
                    .into(holder.iv_thumb!!, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception) {
                        }
                    })
            } catch (e: Exception) {
            }
        } else {
            holder.iv_thumb.setImageResource(R.drawable.ic_logo)
        }
        holder.time.text = videos[position].time!!
        // Sets the height in pixels to a fixed 240 on every bind, overriding the layout's own
        // value.
        holder.cardvideo.layoutParams.height = 240

        holder.cardvideo!!.setOnClickListener {
            // The player opens only when a network is connected. The extras carry name, watchId as
            // id, category and playlist, with type fixed to "f".
            if (isConnectingToInternet()) {
                val intent: Intent =
                    Intent(context!!, VideoActivity::class.java)
                intent.putExtra("name", videos[position].name)
                intent.putExtra("type", "f")
                intent.putExtra("id", videos[position].watchId)
                intent.putExtra("cat", videos[position].catID)
                intent.putExtra("playlist", videos[position].playlistID)
                context!!.startActivity(intent)
            } else Toast.makeText(context, "لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT)
                .show()
        }

    }

    /**
     * Looks up every card view once per inflated item, so binding only sets values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var plname = itemView.findViewById<TextView>(R.id.tv_playlist_name)
        var ch_name = itemView.findViewById<TextView>(R.id.tv_channel_name)
        var categ_name = itemView.findViewById<TextView>(R.id.tv_categ_name)
        var time = itemView.findViewById<TextView>(R.id.tv_vid_time)
        var iv_thumb = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        var cardvideo = itemView.findViewById<CardView>(R.id.card_video)
        var iv_share = itemView.findViewById<ImageView>(R.id.iv_share)
        var iv_more = itemView.findViewById<ImageView>(R.id.iv_video_more)
        var iv_fav = itemView.findViewById<ImageView>(R.id.iv_fav)
        var ll_categ = itemView.findViewById<LinearLayout>(R.id.ll_categ)
    }

    /**
     * True only when an active network exists and reports itself connected. No active network
     * gives false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Stores the passed list itself rather than a copy and redraws every row. Later changes to
     * that list appear at the next bind.
     */
    fun update(newvideos: ArrayList<VideoEntity>) {
        this.videos = newvideos
        this.notifyDataSetChanged()
    }

}
