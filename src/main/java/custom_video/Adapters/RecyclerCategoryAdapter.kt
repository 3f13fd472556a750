/*
 * Binds each category to a row card holding its title and a nested list of its playlists, built by
 * RecyclerPlaylistAdapter. A row opens as a horizontal strip. Tapping ll_viewmore swaps in a
 * vertical list and shows ll_viewless, which swaps the strip back. The bind and both click
 * listeners replace the nested layout manager and adapter rather than updating them, so the
 * playlist view is rebuilt on every toggle.
 */
package custom_video.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.soltato.kidsscreen.R

import soltato.children_tv.kidsscreen.model.Categ

class RecyclerCategoryAdapter(types: ArrayList<Categ>, context: Context) :
    RecyclerView.Adapter<RecyclerCategoryAdapter.ViewHolder>() {
    var type = ""
    /**
     * Holds the list passed to the constructor, not a copy, and getItemCount reads its size on
     * each call.
     */
    var categs = ArrayList<Categ>()
    /**
     * Kept nullable although the constructor takes a non-null Context; every use below unwraps it
     * with !!.
     */
    var context: Context? = context

    init {
        this.categs = types
    }

    override fun getItemCount(): Int {
        return categs.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates custom_categories_recycler without attaching it, because the RecyclerView adds
        // the row view itself.
        var view = LayoutInflater.from(context).inflate(R.layout.custom_categories_recycler, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Expands the row: the vertical list is given the full playlist count and the "v" marker,
        // while the collapse listener passes "h"; both also pass the row position.
        holder.ll_viewmore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                holder.ll_viewless.visibility = View.VISIBLE
                holder.ll_viewmore.visibility = View.GONE
                var adapter = RecyclerPlaylistAdapter(categs[position].playLists, context!!, categs.get(position).playLists.size, "v", position)
                holder.recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                holder?.recycler?.adapter = adapter
            }
        })
        holder.ll_viewless.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                holder.ll_viewless.visibility = View.GONE
                holder.ll_viewmore.visibility = View.VISIBLE
                var adapter = RecyclerPlaylistAdapter(categs[position].playLists, context!!, categs.get(position).playLists.size, "h", position)
                holder?.recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder?.recycler?.adapter = adapter
            }
        })
        holder?.name?.text = categs[position].title
        // Each bind resets the row to the horizontal strip, so an expanded row shows collapsed
        // once it is recycled, without its collapse control.
        holder.ll_viewless.visibility = View.GONE
        // The first strip relies on RecyclerPlaylistAdapter's defaults for the count and marker,
        // passing only the position by name.
        var adapter = RecyclerPlaylistAdapter(categs[position].playLists, context!!, pos = position)
        holder?.recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder?.recycler?.adapter = adapter
        // For example, 0 playlists hides the list and shows notfound, 1 playlist shows the list
        // with no expand control, and 3 playlists show both.
        if (categs[position].playLists.size < 1) {
            holder?.recycler?.visibility = View.GONE
            holder?.notfound?.visibility = View.VISIBLE
        } else {
            holder?.recycler?.visibility = View.VISIBLE
            holder?.notfound?.visibility = View.GONE
        }
        if (categs[position].playLists.size < 2) {
            holder?.ll_viewmore?.visibility = View.GONE
        } else {
            holder?.ll_viewmore?.visibility = View.VISIBLE

        }
    }

    /**
     * Looks each child view up once when the holder is created, so binding only sets text,
     * visibility and adapters on these references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<TextView>(R.id.tv_categ_name)
        var card = view.findViewById<CardView>(R.id.card_recycler)
        var recycler = view.findViewById<RecyclerView>(R.id.rv_playlists)
        var notfound = view.findViewById<TextView>(R.id.tv_notfound)
        var ll_viewmore = view.findViewById<LinearLayout>(R.id.ll_viewmore)
        var ll_viewless = view.findViewById<LinearLayout>(R.id.ll_viewless)
        var tv_view = view.findViewById<TextView>(R.id.tv_view)

    }
}
