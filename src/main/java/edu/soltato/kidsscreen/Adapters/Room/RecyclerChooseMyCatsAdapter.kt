/*
 * Shows a list of SubCategoryEntity rows as cards, each with the name, a circular image and a
 * check mark that mirrors the entity's fav field. Tapping a card flips the check mark at once,
 * then sets fav on the same entity object and saves it through the database DAO on a new thread.
 * The adapter keeps the list it was given and changes those objects in place, so callers holding
 * that list see the new fav values. A random-string helper and a connectivity check are also
 * provided.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.content.Context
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
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.Utils.CircleTransform

import java.util.Random

class RecyclerChooseMyCatsAdapter(
    subCategs: ArrayList<SubCategoryEntity>,
    context: Context, var limit: Int = 3, var orint:String="h", var pos:Int= 0
):
    RecyclerView.Adapter<RecyclerChooseMyCatsAdapter.ViewHolder>() {
    /**
     * Stored as nullable, but the click handler and isConnectingToInternet both use it with !!, so
     * it must stay non-null while the list is shown.
     */
    var context: Context? = context
    var subCategs: ArrayList<SubCategoryEntity> = subCategs

    companion object {
        private var ALLOWED_CHARACTERS = "0123456789abcde"
    }

    /**
     * Each character is drawn on its own, uniformly, from ALLOWED_CHARACTERS, using a new Random
     * on every call. A size of 0 returns an empty string.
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
        // The count is read straight from subCategs each time it is asked for, so it follows the
        // list's current size.
        return subCategs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_choose_my_cats, parent, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.name.text = subCategs[position].name
            // A non-empty thumbnail is loaded with the logo as placeholder, and any exception from
            // that load is swallowed. Otherwise img is loaded with no placeholder.
            if (subCategs[position].thumbnail!=null && subCategs[position].thumbnail!!.isNotEmpty()){
                try {
                    Picasso.get().load(subCategs[position].thumbnail).transform(CircleTransform()).placeholder(R.drawable.ic_logo).into(holder.iv_thumb!!);
                }catch (e:Exception){}
            }else
                Picasso.get().load(subCategs[position].img).transform(CircleTransform()).into(holder.iv_thumb);

            // Only fav == 0 hides the check mark. Any other value, such as 2, shows it.
            if (subCategs[position].fav == 0){
                holder.iv_checked.visibility = View.GONE
            } else{
                holder.iv_checked.visibility = View.VISIBLE
            }
            // The listener is set again on every bind and replaces the one left on a recycled
            // holder. It captures the position from bind time.
            holder.card_mycateg!!.setOnClickListener {
                val profileDB =  AppDatabase(context!!)

                // The visible check mark, not the entity, decides which way the toggle goes. The
                // view changes first, and fav is set and saved off the main thread, where Room
                // blocks queries by default.
                if(holder.iv_checked.visibility == View.GONE){
                    holder.iv_checked.visibility = View.VISIBLE
                    Thread {
                        // fav is written on the shared list object from the worker thread, so the
                        // list holds the new value only after that thread runs.
                        subCategs[position].fav = 1
                        profileDB.subcategDao().update(subCategs[position])
                    }.start()
                }else{
                    holder.iv_checked.visibility = View.GONE
                    Thread {
                        subCategs[position].fav = 0
                        profileDB.subcategDao().update(subCategs[position])
                    }.start()
                }
            }
    }

    /**
     * Returns true only when there is an active network and it reports connected. A null active
     * network gives false.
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
         * The views are looked up once when each holder is created and reused for every bind.
         */
        var name=view.findViewById<TextView>(R.id.tv_mycateg)
        var card_mycateg=view.findViewById<CardView>(R.id.card_mycateg)
        var iv_thumb=view.findViewById<ImageView>(R.id.iv_mycateg)
        var iv_checked=view.findViewById<ImageView>(R.id.iv_category_checked)

    }


}
