/*
 * Builds the top-level rows of a screen from a list of categories, choosing a row form by
 * position. Row 0 shows a carousel card, row 1 shows the list card with no playlists attached, and
 * later rows show a horizontal strip of the category's playlists. Every row shares the
 * custom_categories_recycler layout, so each branch sets both cards' visibility to undo whatever a
 * reused holder showed before. Tapping ll_viewmore opens ViewMoreActivity with the category title,
 * and the playlist count decides whether the empty message and that control appear.
 */
package custom_video.Adapters

import android.content.Context
import android.content.Intent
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

import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.views.ViewMoreActivity

import soltato.children_tv.kidsscreen.model.Ads
import soltato.children_tv.kidsscreen.model.Categ

class RecyclerFilesRecyclerAdapter(types: ArrayList<Categ>, context: Context) :
    RecyclerView.Adapter<RecyclerFilesRecyclerAdapter.ViewHolder>() {
    /**
     * Refers to the constructor's list directly; onBindViewHolder indexes it by row position.
     */
    var types = ArrayList<Categ>()
    var type = ""
    var context: Context? = context

    init {
        this.types = types
    }

    override fun getItemCount(): Int {
        return types.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.custom_categories_recycler, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.ll_viewmore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               // The target screen gets only the category title, under the key "title", not the
               // playlists themselves.
               var intent= Intent(context!!, ViewMoreActivity::class.java).apply {
                   putExtra("title",types[position].title)
               }
                context!!.startActivity(intent)
            }
        })

        holder?.name?.text = types[position].title

        if (position == 0) {
            var ads= ArrayList<Ads>()
            // Each branch shows one card and hides the other, because a holder bound here may
            // later be reused for a list row, and the reverse.
            holder.card_carousal.visibility = View.VISIBLE
            holder.card_recycler.visibility = View.GONE
            var viewListener = object : ViewListener {
                // This position is the carousel page index, shadowing the row position of
                // onBindViewHolder.
                override fun setViewForPosition(position: Int): View {
                    val customView =
                        (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                            R.layout.custom_carousal,
                            null
                        )
                    var iv_carouselView = customView.findViewById<ImageView>(R.id.iv_carouselView)
                    customView.setOnClickListener { }
                    if(!ads.get(position).imgurl.isNullOrEmpty()){
                    }
                    var tv_title_carousal = customView.findViewById<TextView>(R.id.tv_title_carousal)
                    tv_title_carousal.text = ads[position].title
                    return customView
                }
            }
            // pageCount is taken from ads.size, tying the carousel's pages one-to-one to the
            // entries read in setViewForPosition.
            holder.carousal.pageCount = ads.size
            holder.carousal.setViewListener(viewListener)
        } else if (position == 1) {
            holder.card_carousal.visibility = View.GONE
            holder.card_recycler.visibility = View.VISIBLE
            holder?.recycler?.setBackgroundResource(R.color.backgroundcolorin)
            // Row 1 hides ll_view and clears recycler's adapter, so a holder recycled from
            // another row does not show that row's playlists.
            holder.ll_view.visibility = View.GONE
            holder?.recycler?.adapter = null
            var laterCategs: ArrayList<Categ> = ArrayList<Categ>()
            for (i in 1..types.size - 1) {
                laterCategs.add(types[i])
            }
        } else {
            holder.card_carousal.visibility = View.GONE
            holder.card_recycler.visibility = View.VISIBLE
            holder?.recycler?.setBackgroundResource(R.color.backgroundcolorin)
            // Later rows show ll_view again, reversing what row 1 hides on a reused holder.
            holder.ll_view.visibility = View.VISIBLE
            // Only the playlists and context are passed, so the strip uses
            // RecyclerPlaylistAdapter's other defaults.
            var adapter = RecyclerPlaylistAdapter(types[position].playLists, context!!)
            holder?.recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            holder?.recycler?.adapter = adapter
        }

        // These checks run for every row, the carousel row included, and read that row's own
        // playLists. For example, 0 entries shows notfound and hides ll_viewmore, 1 entry shows
        // the list without ll_viewmore, and 2 or more show both.
        if (types[position].playLists.size < 1) {
            holder?.recycler?.visibility = View.GONE
            holder?.notfound?.visibility = View.VISIBLE
        } else {
            holder?.recycler?.visibility = View.VISIBLE
            holder?.notfound?.visibility = View.GONE
        }
        if (types[position].playLists.size < 2) {
            holder?.ll_viewmore?.visibility = View.GONE
        } else {
            holder?.ll_viewmore?.visibility = View.VISIBLE

        }
    }

    /**
     * Holds the views of custom_categories_recycler, found once per holder, including the carousel
     * card and view that the other adapter's holder does not look up.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<TextView>(R.id.tv_categ_name)
        var card_recycler = view.findViewById<CardView>(R.id.card_recycler)
        var card_carousal = view.findViewById<CardView>(R.id.card_carousal)
        var carousal = view.findViewById<CarouselView>(R.id.rv_carouselView)
        var recycler = view.findViewById<RecyclerView>(R.id.rv_playlists)
        var notfound = view.findViewById<TextView>(R.id.tv_notfound)
        var ll_viewmore = view.findViewById<LinearLayout>(R.id.ll_viewmore)
        var ll_viewless = view.findViewById<LinearLayout>(R.id.ll_viewless)
        var ll_view = view.findViewById<LinearLayout>(R.id.ll_view_)
        var tv_view = view.findViewById<TextView>(R.id.tv_view)


    }
}
