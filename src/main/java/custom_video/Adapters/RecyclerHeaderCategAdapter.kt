/*
 * Binds a list of ChannelEntity rows into custom_header_categ cards, each showing a shortened name
 * and a logo. onCreateViewHolder inflates a row, and ViewHolder looks its views up once.
 * onBindViewHolder then fills them for position i and sets a click that opens ViewMoreActivity
 * with the channel name as its "title" extra. Logos come from the thumbnail URL through Picasso,
 * or from a drawable id when no URL is set.
 */
package custom_video.Adapters

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.views.ViewMoreActivity

import java.util.ArrayList
import java.util.Random

class RecyclerHeaderCategAdapter(
        var channels: ArrayList<ChannelEntity>,
        var context: Context,
        var limit: Int = 3,
        var orint: String = "h",
        var pos: Int = 0
) : RecyclerView.Adapter<RecyclerHeaderCategAdapter.ViewHolder>() {

    override fun getItemCount(): Int  = channels.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.custom_header_categ, viewGroup, false)
        return ViewHolder(view)
    }


    override
    fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {


        // Names longer than 30 characters keep their first 30 and gain "...", so a 40-character
        // name shows as 33 characters, while names of 30 or fewer show unchanged.
        var name = channels[i].name
        if (name.length > 30)
            name = name.substring(0, 30) + "..."
        viewHolder.name.text = name
        val url_logo = channels[i].thumbnail

        // A blank or whitespace-only thumbnail falls back to img for the logo, and an img of 0,
        // which names no drawable, to ic_logo.
        if (!(url_logo.trim() == "")) {
            Picasso.get()
                    .load(channels[i].thumbnail)
                    .into(viewHolder.iv_logo)

        } else {
            Picasso.get()
                    .load(if (channels[i].img == 0) R.drawable.ic_logo else channels[i].img)
                    .into(viewHolder.iv_logo)
        }
        // The listener reads channels[i] when tapped, using the position captured at this bind.
        viewHolder.card_categ.setOnClickListener {
            val i_viewmore = Intent(context, ViewMoreActivity::class.java)
            i_viewmore.putExtra("title", channels[i].name)
            context.startActivity(i_viewmore)

    }
    }




    /**
     * Returns false when there is no active network, since activeNetworkInfo is then null, and
     * otherwise whether that network reports itself connected.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView
        var card_categ: CardView
        var iv_logo:ImageView

        init {
            name = itemView.findViewById(R.id.tv_categ)
            card_categ = itemView.findViewById(R.id.card_categ)
            iv_logo = itemView.findViewById(R.id.iv_categ)

        }

    }

    /**
     * Builds a string of the given length, each character drawn independently from the 15 in
     * ALLOWED_CHARACTERS, so a size of 0 returns an empty string.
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
