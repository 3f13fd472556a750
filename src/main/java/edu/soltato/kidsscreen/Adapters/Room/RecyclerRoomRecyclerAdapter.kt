/*
 * Fills a vertical list in which every row is a card wrapping a nested RecyclerView. Row 0 always
 * shows the channel list, read from the Room database on a worker thread and handed back to the
 * main thread through the Activity. It reloads whenever the channel-change broadcast arrives.
 * Every other row shows its HomeCategory's subcategories in a grid whose column count comes from
 * Utility.calculateNoOfColumns. Each holder owns at most one broadcast registration, stored in its
 * receiver field, and binding and recycling unregister it before anything else happens.
 */
package edu.soltato.kidsscreen.Adapters.Room

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.synnapps.carouselview.CarouselView

import edu.soltato.kidsscreen.Adapters.RecyclersubcatsAdapter
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.ReciverPkg.MyRecyclerChangeReceiver
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.AdEntity
import edu.soltato.kidsscreen.Utils.Utility
import edu.soltato.kidsscreen.model.HomeCategory

/**
 * types sets the row count, one row per entry; the entry at index 0 only reserves the channel row,
 * since its name and subcategories are never read.
 */
class RecyclerRoomRecyclerAdapter(
        var types: ArrayList<HomeCategory>,
        context: Context,
        var ads: ArrayList<AdEntity>
) : RecyclerView.Adapter<RecyclerRoomRecyclerAdapter.ViewHolder>() {

    var context: Context? = context
    var type: String = ""

    companion object {

    }


    /**
     * Caches the views of custom_categories_recycler once per inflated row so binding does not
     * look them up again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.tv_categ_name)
        var card_recycler = view.findViewById<CardView>(R.id.card_recycler)
        var card_carousal = view.findViewById<CardView>(R.id.card_carousal)
        var carousal = view.findViewById<CarouselView>(R.id.rv_carouselView)
        var recycler: RecyclerView? = view.findViewById(R.id.rv_playlists)
        var notfound = view.findViewById<TextView>(R.id.tv_notfound)
        var ll_viewmore: LinearLayout? = view.findViewById(R.id.ll_viewmore)
        var ll_viewless = view.findViewById<LinearLayout>(R.id.ll_viewless)
        var ll_view = view.findViewById<LinearLayout>(R.id.ll_view_)
        var tv_view = view.findViewById<TextView>(R.id.tv_view)
        /**
         * Null when this holder has no registration; otherwise it is the receiver registered when
         * the holder was last bound to row 0. The identity of this object also tells a pending
         * channel load whether the holder still shows that binding.
         */
        var receiver: BroadcastReceiver? = null
    }

    override fun getItemCount(): Int {
        return types.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.custom_categories_recycler, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Queries below run on plain threads, because Room refuses main-thread queries by default.
        val db = AppDatabase.invoke(context!!)
        // A holder bound again, to row 0 or another row, stops listening for channel changes.
        holder.receiver?.let { context!!.unregisterReceiver(it) }
        holder.receiver = null

        // Only the subcategory grid uses this count; row 0 scrolls horizontally in a single line.
        val columns = Utility.calculateNoOfColumns(context!!)

        if (position == 0) {
            holder.name?.setText("قائمة القنوات")
            holder.card_carousal.visibility = View.GONE
            holder.recycler?.setBackgroundResource(R.color.backgroundcolor)
            holder.ll_viewmore?.visibility = View.GONE

            // Reloads the channel list whenever the channel-change broadcast arrives
            val broadRefresh = object : MyRecyclerChangeReceiver() {
                // The cast below requires the adapter's context to be an Activity. Any other
                // Context throws ClassCastException.
                override fun onReceive(receiverContext: Context?, mintent: Intent?) {
                    // Only this action triggers a reload; the filter below registers the same
                    // action.
                    if (mintent!!.action.equals("com.childrentv.channel")) {
                        Thread {
                            var channels = db.channelDao().getAll()
                            (context as Activity).runOnUiThread(Runnable {

                                // Each broadcast replaces both the layout manager and the adapter,
                                // so the scroll position inside the row starts over.
                                val adapter = RecyclerRoomHeaderCategAdapter(channels!!, context!!)
                                holder.recycler?.setLayoutManager(
                                    LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )
                                )
                                holder.recycler?.setAdapter(adapter)
                            })

                        }.start()

                    }
                }
            }
            val filter =
                IntentFilter()
            filter.addAction(
                "com.childrentv.channel"
            )
            // This registers a receiver each time row 0 is bound; the holder keeps it until it is
            // bound again.
            context!!.registerReceiver(broadRefresh, filter)
            holder.receiver = broadRefresh

            // Initial load for this binding; the broadcast path above only handles later changes.
            Thread {
                var channels = db.channelDao().getAll()
                (context as Activity).runOnUiThread(Runnable {
                    // A holder bound to another row meanwhile keeps that row's grid.
                    if (holder.receiver !== broadRefresh) return@Runnable
                    val adapter = RecyclerRoomHeaderCategAdapter(channels!!, context!!)
                    holder.recycler?.setLayoutManager(
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    )
                    holder.recycler?.setAdapter(adapter)
                })

            }.start()


        } else {
            // Title and subcategories both come from the entry at this same position.
            holder.name?.setText(types[position].name)
            holder.card_carousal.visibility = View.GONE
            holder.card_recycler.visibility = View.VISIBLE

            holder.recycler?.setBackgroundResource(R.color.backgroundcolorin)
            holder.ll_view.setVisibility(View.VISIBLE)

            // A null subCategs throws at the !! below, so every entry past index 0 must carry a
            // list.
            var subCategs = types[position].subCategs

            val adapter = RecyclersubcatsAdapter(subCategs!!, context!!)
            // Grid width example: with columns equal to 3, ten subcategories fill four grid rows,
            // the last holding one item.
            holder.recycler?.setLayoutManager(GridLayoutManager(context, columns))
            holder.recycler?.setAdapter(adapter)

        }


    }

    // A recycled holder stops listening for channel changes too.
    override fun onViewRecycled(holder: ViewHolder) {
        // Clearing the field also makes a still-running initial load for this holder drop its
        // result, through the identity check in onBindViewHolder.
        holder.receiver?.let { context!!.unregisterReceiver(it) }
        holder.receiver = null
    }
}
