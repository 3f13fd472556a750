/*
 * Binds a list of ChannelEntity rows to source cards showing each channel's name and, when set,
 * its logo drawable. getRandomString separately builds random strings from a fixed character pool.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity

import java.util.Random

class RecyclerRoomSourceAdapter(
        var sources: ArrayList<ChannelEntity>,
        context: Context
) : RecyclerView.Adapter<RecyclerRoomSourceAdapter.ViewHolder>() {
    var context: Context? = context

    companion object {
        /**
         * Pool for getRandomString; each character in it is equally likely to be drawn.
         */
        private var ALLOWED_CHARACTERS =
                "0123456789abcde"
    }

    /**
     * Appends sizeOfRandomString characters, each picked by an independent uniform index below the
     * pool length, so repeats can occur; a size of 5 yields five characters and 0 yields an empty
     * string. A fresh Random is made on every call.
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
        return sources.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<TextView>(R.id.tv_sourcename)
        var card_categ = view.findViewById<CardView>(R.id.card_source)
        var iv_logo = view.findViewById<ImageView>(R.id.iv_source)
        var progress = view.findViewById<ProgressBar>(R.id.progbar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_source, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The name is set on every bind, so a recycled holder never keeps a previous channel's
        // name.
        holder.name.setText(sources[position].name)
        // An img of 0 means no drawable. In that case the ImageView is cleared, so a recycled
        // holder drops the image it held.
        if (sources[position].img != 0) {
            holder.iv_logo.setImageResource(sources[position].img)
        } else {
            holder.iv_logo.setImageDrawable(null)
        }

    }
}
