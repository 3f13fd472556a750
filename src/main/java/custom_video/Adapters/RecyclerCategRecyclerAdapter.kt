/*
 * Binds one row per category, and the row's position picks its layout. Row 0 shows an ads
 * carousel. Row 1 shows a horizontal header strip. Every later row shows a list card whose
 * view-more link appears only when the category has more sub-categories than the screen has
 * columns. After that choice, one final check for every row swaps the list for a not-found label
 * when subCategs is empty. Each row holder contains both the carousel card and the list card, and
 * binding toggles which one is visible.
 */
package custom_video.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ViewListener

import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.Utils.Utility

import soltato.children_tv.kidsscreen.model.Ads
import soltato.children_tv.kidsscreen.model.Category

class RecyclerCategRecyclerAdapter(types: ArrayList<Category>, context: Context) : RecyclerView.Adapter<RecyclerCategRecyclerAdapter.ViewHolder>(){
    var types: ArrayList<Category> = types
    var type: String = ""
    var context: Context? = context

    override fun getItemCount(): Int {
        return types.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(edu.soltato.kidsscreen.R.layout.custom_categories_recycler, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Utility.calculateNoOfColumns(context!!)

        holder.Name?.text = types[position].title

        // The position alone picks the row's layout, so the first two categories are always shown
        // as the carousel row and the header row.
        if (position == 0) {
            val ads = ArrayList<Ads>()
            // Both cards are set on every bind because a recycled holder may still show the card
            // left over from an earlier row.
            holder.card_carousal.visibility = View.VISIBLE
            holder.card_recycler.visibility = View.GONE
            // The carousel calls this listener once per page index and builds that page from
            // ads[page], so the index must stay below the pageCount set further down.
            val viewListener = ViewListener { page ->


                val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val customView = inflater.inflate(edu.soltato.kidsscreen.R.layout.custom_carousal, null)

                val iv_carousal = customView.findViewById<ImageView>(edu.soltato.kidsscreen.R.id.iv_carouselView)

                customView.setOnClickListener { }

                if (!ads[page].imgurl.isNullOrEmpty()) {


                }
                val tv_title= customView.findViewById<TextView>(edu.soltato.kidsscreen.R.id.tv_title_carousal)
                tv_title.text =ads[page].title
                customView
            }


            // The page count comes from the same ads list that the listener reads, which keeps
            // page indexes inside it.
            holder.carousal.pageCount = ads.size
            holder.carousal.setViewListener(viewListener)

        } else {
            // Row 1 never shows the view-more link, whatever its sub-category count.
            if (position == 1) {
                holder.card_carousal.visibility = View.GONE
                holder.card_recycler.visibility = View.VISIBLE
                holder.recycler?.setBackgroundResource(edu.soltato.kidsscreen.R.color.backgroundcolor)

                //header
                holder.ll_viewmore?.visibility = View.GONE
                val categs = ArrayList<ChannelEntity>()

                // The strip gets a horizontal LinearLayoutManager before its adapter is attached.
                val adapter2 = RecyclerHeaderCategAdapter(categs, context!!)
                if (holder.recycler != null) {
                    holder.recycler!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                if (holder.recycler != null) {
                    holder.recycler!!.adapter = adapter2
                }
            } else {
                holder.card_carousal.visibility = View.GONE
                holder.card_recycler.visibility = View.VISIBLE
                holder.recycler?.setBackgroundResource(edu.soltato.kidsscreen.R.color.backgroundcolorin)
                holder.ll_view.visibility = View.VISIBLE
                // The link shows only when the items overflow one line of columns. For example, 3
                // sub-categories with 4 columns hide it, while 6 with 4 columns show it.
                if ((types[position].subCategs.size) <=  Utility.calculateNoOfColumns(context!!)) {
                    holder.ll_viewmore?.visibility = View.GONE

                } else {
                    holder.ll_viewmore?.visibility = View.VISIBLE

                }

            }



            }

        //playlistcounts

        if (types[position].subCategs.size <1) {
            // This check runs after the position branches and applies to every row, so an empty
            // subCategs hides even row 1's header strip and shows tv_notfound instead.
            holder.recycler?.visibility = View.GONE
            holder.notfound?.visibility = View.VISIBLE
        } else {
            holder.recycler?.visibility = View.VISIBLE
            holder.notfound?.visibility = View.GONE
        }

    }

    /**
     * Looks up each child view once, when the row is inflated. Every row holds both cards, and
     * onBindViewHolder chooses which one to show.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var Name = view.findViewById<TextView>(edu.soltato.kidsscreen.R.id.tv_categ_name)


        var card_recycler =view.findViewById<CardView>(edu.soltato.kidsscreen.R.id.card_recycler)
        var card_carousal =view.findViewById<CardView>(edu.soltato.kidsscreen.R.id.card_carousal)
        var carousal =view.findViewById<CarouselView>(edu.soltato.kidsscreen.R.id.rv_carouselView)
        var recycler = view.findViewById<RecyclerView>(edu.soltato.kidsscreen.R.id.rv_playlists)
        var notfound = view.findViewById<TextView>(edu.soltato.kidsscreen.R.id.tv_notfound)
        var ll_viewmore = view.findViewById<LinearLayout>(edu.soltato.kidsscreen.R.id.ll_viewmore)
        var ll_viewless = view.findViewById<LinearLayout>(edu.soltato.kidsscreen.R.id.ll_viewless)
        var ll_view = view.findViewById<LinearLayout>(edu.soltato.kidsscreen.R.id.ll_view_)

    }
}
