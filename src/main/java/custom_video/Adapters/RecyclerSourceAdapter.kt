/*
 * Shows each Source as a custom_source card with its name and an image loaded by Picasso, while a
 * per-row progress bar reflects the load result. onCreateViewHolder inflates a row, ViewHolder
 * caches its four views, and onBindViewHolder fills them for position i; no click handling is set
 * here.
 */
package custom_video.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R

import java.util.ArrayList
import java.util.Random

import soltato.children_tv.kidsscreen.model.Source

class RecyclerSourceAdapter(
        var sources: ArrayList<Source>,
        var context: Context
) : RecyclerView.Adapter<RecyclerSourceAdapter.ViewHolder>() {

    override fun getItemCount(): Int  = sources.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.custom_source, viewGroup, false)
        return ViewHolder(view)
    }


    override
    fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        viewHolder.name.text = sources[i].name
        val url_logo = sources[i].img
        // A null or empty img skips loading and shows ic_logo, leaving progress as it is.
        if (!url_logo.isNullOrEmpty()) {
            // The image is scaled to fill 400x200 with the overflow cropped, shows ic_logo until
            // it arrives and skips the fade-in. The callback hides progress once the image is set
            // and shows it when loading fails.
            Picasso.get()
                .load(sources[i].img)
                .noFade()
                .resize(400, 200)
                .centerCrop()
                .placeholder(R.drawable.ic_logo)
                .into(viewHolder.iv_logo,object : Callback  {
                    override fun onSuccess() {
                        viewHolder.progress.visibility=View.GONE

                    }
                    override fun onError(e: Exception?) {

                        viewHolder.progress.visibility=View.VISIBLE

                    }

                })

        } else {
            viewHolder.iv_logo.setImageResource(R.drawable.ic_logo)
        }


    }


    /**
     * Holds the row's views, found once at creation, so recycled rows skip the lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView
        var card_categ: CardView
        var iv_logo:ImageView
        var progress:ProgressBar

        init {
            name = itemView.findViewById(R.id.tv_sourcename)
            card_categ = itemView.findViewById(R.id.card_source)
            iv_logo = itemView.findViewById(R.id.iv_source)
            progress = itemView.findViewById(R.id.progbar)


        }

    }

    /**
     * Appends sizeOfRandomString characters chosen at random from the 15 in ALLOWED_CHARACTERS; a
     * negative size makes the StringBuilder constructor throw.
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
