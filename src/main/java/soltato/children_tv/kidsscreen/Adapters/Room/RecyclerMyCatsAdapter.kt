/*
 * Shows sub-category entities as cards with a name and an image, and opens ViewMoreActivity for
 * the tapped item. The adapter keeps the list it was given and changes it in place. insert appends
 * items and update replaces them. Each computes a DiffUtil result against the old contents before
 * changing the list, then dispatches it so the RecyclerView updates only the changed rows.
 */
package soltato.children_tv.kidsscreen.Adapters.Room

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.Utils.CircleTransform
import edu.soltato.kidsscreen.Utils.SubcatDiffUtilCallBack
import edu.soltato.kidsscreen.views.ViewMoreActivity

import java.io.Serializable
import java.util.Random

class RecyclerMyCatsAdapter(
        subCategs: ArrayList<SubCategoryEntity>,
        context: Context, var limit: Int = 3, var orint: String = "h", var pos: Int = 0) : RecyclerView.Adapter<RecyclerMyCatsAdapter.ViewHolder>() {
    /**
     * This is the same list object the caller passed in, so insert and update also change the
     * caller's list.
     */
    var subCategs: ArrayList<SubCategoryEntity> = subCategs
    var context: Context? = context

    /**
     * Each character is drawn independently at random from ALLOWED_CHARACTERS. A size of 0 returns
     * an empty string, and a negative size makes the StringBuilder constructor throw.
     */
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = Random()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString) {
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        }
        return sb.toString()
    }

    override fun getItemCount(): Int {
        return subCategs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_my_cats, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = subCategs[position].name
        // With no thumbnail, the image falls back to img, without a placeholder. Both paths apply
        // CircleTransform.
        if (subCategs[position].thumbnail.isNullOrEmpty()) {
            Picasso.get().load(subCategs[position].img).transform(CircleTransform()).into(holder.iv_thumb)
        } else {
            try {
                Picasso.get().load(subCategs[position].thumbnail).transform(CircleTransform()).placeholder(R.drawable.ic_ondemand_video_black_24dp)
                        .into(holder.iv_thumb)
            } catch (e: Exception) {

            }
        }
        holder.card_mycateg.setOnClickListener {
            // context!! throws if context has been set to null after construction.
            val intent = Intent(context!!, ViewMoreActivity::class.java)
            intent.putExtra("from", "subcat")
            // The id travels as a Serializable extra under "catID", so the receiver must read it
            // back as a Serializable.
            intent.putExtra("catID",subCategs[position].id as Serializable)
            intent.putExtra("title", subCategs[position].name)
            context!!.startActivity(intent)
        }
    }

    /**
     * Returns true only when there is an active network and it reports connected. No active
     * network gives false.
     */
    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        if (info != null) {
            if (info.isConnected) {
                return true
            }
        }
        return false
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.tv_mycateg)
        var card_mycateg: CardView = view.findViewById(R.id.card_mycateg)
        var iv_thumb: ImageView = view.findViewById(R.id.iv_mycateg)
    }

    fun insert(newlist: ArrayList<SubCategoryEntity>) {
        /// Getting Difference between the old list and the old list with newlist appended
        val diffResult = DiffUtil.calculateDiff(SubcatDiffUtilCallBack(subCategs, ArrayList(subCategs + newlist)))
        subCategs.addAll(newlist)
        diffResult.dispatchUpdatesTo(this)
    }

    fun update(newlist: ArrayList<SubCategoryEntity>) {
        /// Getting Difference between new list and old list
        val diffResult = DiffUtil.calculateDiff(SubcatDiffUtilCallBack(subCategs, newlist))
        subCategs.clear()
        subCategs.addAll(newlist)

        diffResult.dispatchUpdatesTo(this)
    }


    companion object {
        private const val ALLOWED_CHARACTERS = "0123456789abcde"
    }

}
