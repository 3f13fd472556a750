/*
 * Shows a list of Video items as cards in a RecyclerView. onCreateViewHolder inflates a card, and
 * ViewHolder caches its child views. onBindViewHolder fills in the text, the favorite icon and the
 * thumbnail for a position, then attaches a click listener. A click opens VideoActivity when
 * isConnectingToInternet reports a network, and shows a toast otherwise.
 */
package custom_video.Adapters

import android.content.Context
import android.content.Intent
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

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.views.VideoActivity

import java.util.Random

import soltato.children_tv.kidsscreen.model.Video

class RecyclerVideoAdapter(
    videos: ArrayList<Video>,
    context: Context,
    type: String = "v"
) : RecyclerView.Adapter<RecyclerVideoAdapter.ViewHolder>() {
    var videos = videos
    var context: Context? = context
    var type = type

    override fun getItemCount(): Int {
        return videos.size
    }
    companion object {
        private var ALLOWED_CHARACTERS:String ="0123456789abcde"
    }
    /**
     * Picks each character at random from the 15 characters of ALLOWED_CHARACTERS, so a size of 4
     * gives something like "3a0e". A size of 0 returns an empty string.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) sb.append(ALLOWED_CHARACTERS.get(
            random.nextInt(
                ALLOWED_CHARACTERS.length
            )
        ))
        return sb.toString()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself; attaching
        // it here as well would throw when RecyclerView adds it again.
        var view = LayoutInflater.from(context).inflate(R.layout.custom_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The name must be non-null, or !! throws. Names over 75 characters keep their first 75
        // and gain " ...", so an 80-character name shows as 79 characters.
        if(videos[position].name!!.length>75){
            holder.plname.text =  videos[position].name!!.substring(0, 75) +" ..."
        }
        else{
            holder.plname.text = videos[position].name!!
        }
        holder.ch_name.text = videos[position].channel
        holder.categ_name.text = videos[position].categ
        holder.time.text = videos[position].time

        //fav icon
        var fav = videos[position].fav
        // Only a value of exactly 1 shows the colored icon. Null or any other value sets the plain
        // icon, which also clears the icon a recycled holder showed.
        if(fav!=null&&fav==1){
            holder.iv_fav.setImageResource(R.drawable.ic_favorite_colored)
        }
        else
        {
            holder.iv_fav.setImageResource(R.drawable.ic_favorite)
        }

        //image
        var imgurl = videos[position].thumburl
        // Null or empty URLs skip loading and show ic_logo, so a recycled holder drops the
        // thumbnail it showed before.
        if (imgurl != null && !imgurl!!.isEmpty()) {
            try {
                // Decodes the image at 150x150 and shows ic_logo until it arrives; noFade skips
                // the fade-in. The callback does nothing on success or error, and any thrown
                // exception is caught and dropped.
                Picasso.get().load(videos[position].thumburl).noFade()
                    .resize(150, 150).placeholder(R.drawable.ic_logo).into(holder.iv_thumb!!, object :
                    Callback {
                    override fun onSuccess() {


                    }


                    override fun onError(e: Exception) {


                    }
                })
            } catch (e: Exception) {

            }

        } else {
            holder.iv_thumb!!.setImageResource(R.drawable.ic_logo)
        }


        //onclick listener
        holder.cardvideo!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Connectivity is checked when the card is tapped, not when it is bound.
                    // VideoActivity receives the video's id under the "id" extra.
                    if (isConnectingToInternet()) {
                        context!!.startActivity(Intent(context!!, VideoActivity::class.java).putExtra(
                            "id",
                            videos[position].id
                        ))
                    } else {

                        Toast.makeText(
                            context,
                            "لا يتوفر اتصال بالإنترنت",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        )


    }
    fun isConnectingToInternet(): Boolean {
        // Returns true only when there is an active network that reports itself connected. No
        // active network, or one still connecting, gives false.
        val connectivity = context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        if (info != null && info.isConnected) {
            return true
        }
        return false
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var plname = view.findViewById<TextView>(R.id.tv_playlist_name)
        var ch_name = view.findViewById<TextView>(R.id.tv_channel_name)
        var categ_name = view.findViewById<TextView>(R.id.tv_categ_name)
        var time = view.findViewById<TextView>(R.id.tv_vid_time)
        var iv_thumb = view.findViewById<ImageView>(R.id.iv_thumbnail)
        var cardvideo = view.findViewById<CardView>(R.id.card_video)
        var iv_share = view.findViewById<ImageView>(R.id.iv_share)
        var iv_fav = view.findViewById<ImageView>(R.id.iv_fav)
        var ll_categ = view.findViewById<LinearLayout>(R.id.ll_categ)

    }
}
