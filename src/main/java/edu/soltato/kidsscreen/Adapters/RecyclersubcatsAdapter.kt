/*
 * Shows a list of SubCategoryEntity rows as cards, each with its name and a circular image loaded
 * by Picasso. Tapping a card or its root layout opens ViewMoreActivity with that row's id and
 * name. The list is set once in the init block and is read by the item count and by every binding.
 * Two helpers, a random string builder and a connectivity check, work apart from binding.
 */
package edu.soltato.kidsscreen.Adapters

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
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.Utils.CircleTransform
import edu.soltato.kidsscreen.views.ViewMoreActivity

import java.io.Serializable
import java.util.Random

class RecyclersubcatsAdapter(subCategs: List<SubCategoryEntity>,
                             context: Context,
                             var limit: Int=3,var orint:String="h",var pos:Int=0) : RecyclerView.Adapter<RecyclersubcatsAdapter.ViewHolder?>() {
    /**
     * The list is nullable but is always filled in init from the non-null constructor argument, so
     * the !! reads below hold unless it is later set to null.
     */
    var context: Context? = context
    var subCategs: List<SubCategoryEntity>?

    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }

    override fun getItemCount(): Int {
        return subCategs!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.custom_sub_categ, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.setText(subCategs!!.get(position).name)
        // A null or empty thumbnail falls back to img with no placeholder; otherwise the thumbnail
        // loads with ic_logo shown until it arrives.
        if (subCategs!!.get(position).thumbnail == null || subCategs!!.get(position).thumbnail.length==0){

            Picasso.get().load(subCategs!!.get(position).img).transform(CircleTransform()).into(holder.iv_thumb)
        }else{
            // An exception thrown while building or starting the request leaves the ImageView
            // unchanged instead of crashing the bind.
            try {
                Picasso.get().load(subCategs!!.get(position).thumbnail).transform(CircleTransform()).placeholder(R.drawable.ic_logo).into(holder.iv_thumb!!)
            } catch (e: Exception) {
                // a failed thumbnail load is ignored
            }

        }
        // ll_root and card_subcateg get the same handler, so a tap on either region sends the same
        // "from" tag, the id cast to Serializable and the name as title.
        holder.ll_root!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(context!!, ViewMoreActivity::class.java)
            intent.putExtra("from", "subcat")
            intent.putExtra("catID", subCategs!!.get(position).id as Serializable)
            intent.putExtra("title", subCategs!!.get(position).name)
            context!!.startActivity(intent)
        })
        holder.card_subcateg!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(context!!, ViewMoreActivity::class.java)
            intent.putExtra("from", "subcat")
            intent.putExtra("catID", subCategs!!.get(position).id as Serializable)
            intent.putExtra("title", subCategs!!.get(position).name)
            context!!.startActivity(intent)
        })
    }

    /**
     * Looks up the four views once per inflated layout, so later bindings reuse these references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView
        var ll_root: LinearLayout?
        var card_subcateg: CardView?
        var iv_thumb: ImageView?

        init {
            name = view.findViewById(R.id.tv_subcateg)
            ll_root = view.findViewById(R.id.ll_root)
            card_subcateg = view.findViewById(R.id.card_subcateg)
            iv_thumb = view.findViewById(R.id.iv_subcateg)
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the info is null and the result is false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity: ConnectivityManager = context!!.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo? = connectivity.getActiveNetworkInfo()
        if (info != null) {
            if (info.isConnected) return true
        }
        return false
    }

    init {
        this.subCategs = subCategs
    }

    /**
     * Shared by all instances; getRandomString draws every character from this string.
     */
    companion object {
        private var ALLOWED_CHARACTERS: String = "0123456789abcde"
    }
}
