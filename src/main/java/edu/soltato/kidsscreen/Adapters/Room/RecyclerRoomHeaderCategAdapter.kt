/*
 * Shows a list of ChannelEntity rows as header cards, each with a shortened name and a circular
 * logo. Tapping a card starts ViewMoreActivity for that channel, passing "channel" as the source
 * along with the channel's full name and id. Nothing is written back to the entities. A
 * random-string helper and a connectivity check match those in the other adapter.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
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
import edu.soltato.kidsscreen.Utils.CircleTransform
import edu.soltato.kidsscreen.views.ViewMoreActivity

import java.util.Random

class RecyclerRoomHeaderCategAdapter(
    channels: List<ChannelEntity>,
    context: Context, var limit: Int = 3, var orint:String="h", var pos:Int= 0
):
    RecyclerView.Adapter<RecyclerRoomHeaderCategAdapter.ViewHolder>() {
    var context: Context? = context
    /**
     * Nullable, although the constructor only accepts a non-null list. getItemCount and
     * onBindViewHolder both dereference it with !!.
     */
    var channels: List<ChannelEntity>? = channels

    companion object {
        private var ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Builds the string from characters of ALLOWED_CHARACTERS, each chosen uniformly with a new
     * Random. A size of 0 gives an empty string.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }

    /**********  OverRides  ***********/
    override fun getItemCount(): Int {
        // channels must not be null whenever the list is measured or bound, or the !! throws.
        return channels!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_header_categ, parent, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Names longer than 30 characters are cut and marked with "..."
            var name = channels!![position].name
            // For example, a 35-character name keeps its first 30 characters plus "...", so 33 in
            // all. A name of exactly 30 characters is left as it is.
            if(name.length > 30){
                name = name.substring(0,30) + "..."
            }
            holder.name.text = name
            // A non-empty thumbnail is preferred, with the logo as placeholder. Otherwise img is
            // loaded, or the logo when img is 0 and names no drawable.
            if (channels!![position].thumbnail!=null && channels!![position].thumbnail!!.isNotEmpty()){
                // Any exception thrown while starting the thumbnail load is swallowed, so the
                // image view keeps whatever it showed before.
                try {
                    Picasso.get().load(channels!![position].thumbnail).transform(CircleTransform()).placeholder(R.drawable.ic_logo).into(holder.iv_logo!!);
                }catch (e:Exception){}
            }else
                Picasso.get().load(if (channels!![position].img == 0) R.drawable.ic_logo else channels!![position].img).transform(CircleTransform()).into(holder.iv_logo);
            // The listener is replaced on each bind, and position is captured at bind time.
            holder.card_categ!!.setOnClickListener {
                // The activity is started from the adapter's stored context.
                val intent = Intent(context!!, ViewMoreActivity::class.java)
                intent.putExtra("from", "channel")
                // The title is the full name, not the shortened text shown on the card.
                intent.putExtra("title", channels!![position].name)
                intent.putExtra("channelID", channels!![position].id)
                context!!.startActivity(intent)
            }


    }

    /**
     * Returns true only if an active network exists and reports connected. If there is no active
     * network, the result is false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivity.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }
    /**********  Classes  ***********/
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The three views are found once per holder and reused across binds.
         */
        var name=view.findViewById<TextView>(R.id.tv_categ)
        var card_categ=view.findViewById<CardView>(R.id.card_categ)
        var iv_logo=view.findViewById<ImageView>(R.id.iv_categ)

    }


}
