/*
 * Shows the favourite videos stored in the Room database as a vertical list, or a not-found
 * message when there are none. When the view is created, the fragment registers a receiver for the
 * "com.childrentv.refresh" action and starts an initial load. Both paths read every row from the
 * video DAO on a worker thread. Back on the UI thread, they refill the shared companion list and
 * rebind the RecyclerView, whose scroll listener broadcasts show or hide actions. The receiver
 * stays registered until onDestroyView unregisters it.
 */
package edu.soltato.kidsscreen.Fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomVideoAdapter
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.ReciverPkg.MyRecyclerChangeReceiver
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity

import soltato.children_tv.kidsscreen.model.PlayList
import soltato.children_tv.kidsscreen.model.Video

class FavoriteFragment : Fragment() {

    var playlists = ArrayList<PlayList>()
    var videos = ArrayList<Video>()
    /**
     * Holds the receiver registered in onCreateView so that onDestroyView can unregister the same
     * instance; it is reset to null afterwards.
     */
    var receiver: BroadcastReceiver? = null

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment shares one list; each
         * load clears and refills it, and it is the list handed to the adapter.
         */
        var videoses = ArrayList<VideoEntity>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns this view and the fragment manager
        // attaches it to the container.
        val root = inflater.inflate(R.layout.fragment_favorite, container, false)
        // Reloads the favourites list whenever a refresh broadcast arrives
        val receiver: BroadcastReceiver = object : MyRecyclerChangeReceiver() {
            override fun onReceive(receiverContext: Context?, intent: Intent?) {
                // The filter registered below admits only this action, so this check passes for
                // each intent delivered through that registration.
                if (intent!!.action.equals("com.childrentv.refresh")) {
                    // A new database object is built on each refresh; only the DAO query runs on
                    // the worker thread started next.
                    val db: AppDatabase = AppDatabase(context!!)
                    Thread(Runnable {
                        val videos: List<VideoEntity> = db.videoDao().getAll()
                        // If the fragment has lost its activity by the time the query finishes,
                        // activity is null and the loaded rows are dropped without touching the
                        // view.
                        activity?.runOnUiThread {
                            // The view may have been destroyed while the query ran; this stops the
                            // block from updating a fragment that is no longer added.
                            if (!isAdded) return@runOnUiThread
                            // Cleared and refilled in place rather than replaced, so the list keeps
                            // its identity across reloads. This runs on the UI thread, where the
                            // shown adapter reads it.
                            videoses.clear()
                            for (video in videos) {
                                videoses.add(video)
                            }

                            // The row count picks the visible view: for example, 3 rows show
                            // rv_fav and hide tv_notfound, and 0 rows do the reverse.
                            if (videoses.size > 0) {
                                root.findViewById<RecyclerView>(R.id.rv_fav).visibility = View.VISIBLE
                                root.findViewById<TextView>(R.id.tv_notfound).visibility = View.GONE

                                // Each reload sets a fresh adapter and layout manager instead of
                                // notifying the previous adapter, so the list is rebuilt from the
                                // refilled companion list.
                                val adapter =
                                    RecyclerRoomVideoAdapter(videoses, context!!)
                                root.findViewById<RecyclerView>(R.id.rv_fav).layoutManager =
                                    LinearLayoutManager(
                                        context!!,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )
                                root.findViewById<RecyclerView>(R.id.rv_fav).adapter = adapter
                            }else{
                                root.findViewById<RecyclerView>(R.id.rv_fav).visibility = View.GONE
                                root.findViewById<TextView>(R.id.tv_notfound).visibility = View.VISIBLE

                            }
                            // Removes every listener already on the list, including the one added
                            // by the initial load, so each refresh leaves a single scroll listener
                            // attached.
                            root.findViewById<RecyclerView>(R.id.rv_fav).clearOnScrollListeners()
                            root.findViewById<RecyclerView>(R.id.rv_fav).addOnScrollListener(object :
                                RecyclerView.OnScrollListener() {
                                var scrollingUp = false
                                var verticalOffset = 0
                                override fun onScrollStateChanged(
                                    recyclerView: RecyclerView,
                                    newState: Int
                                ) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                }

                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // A negative dy (scrolling up) sends "com.storytube.show",
                                    // and a positive dy sends "com.storytube.hide"; dy = 0 sends
                                    // nothing. For example, dy = -12 shows and dy = 5
                                    // hides.
                                    if (dy < 0) {
                                        val intent = Intent();
                                        intent.action = "com.storytube.show";
                                        context!!.sendBroadcast(intent)
                                    } else if (dy > 0) {
                                        val intent = Intent();
                                        intent.action = "com.storytube.hide";
                                        context!!.sendBroadcast(intent)

                                    }
                                }
                            })

                        }
                    }).start()

                }

            }
        }

        val filter = IntentFilter()
        filter.addAction("com.childrentv.refresh")
        // Registered on the host context, so the receiver reloads the list each time
        // "com.childrentv.refresh" is broadcast, until this view is destroyed.
        context!!.registerReceiver(receiver, filter)
        this.receiver = receiver

        // Initial load, run once per view creation; it follows the same steps as the refresh path
        // except that it adds its scroll listener without clearing earlier ones.
        val db: AppDatabase = AppDatabase(context!!)
        Thread(Runnable {
            val videos: List<VideoEntity> = db.videoDao().getAll()
            activity?.runOnUiThread {
                // Same guard as the refresh path: skips the update if the fragment was removed
                // while the query ran.
                if (!isAdded) return@runOnUiThread
                videoses.clear()
                for (video in videos) {
                    videoses.add(video)
                }
                if (videoses.size > 0) {
                    root.findViewById<RecyclerView>(R.id.rv_fav).visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.tv_notfound).visibility = View.GONE

                    val adapter = RecyclerRoomVideoAdapter(videoses, context!!)
                    root.findViewById<RecyclerView>(R.id.rv_fav).layoutManager =
                        LinearLayoutManager(
                            context!!,
                            LinearLayoutManager.VERTICAL,
                            false
                        )
                    root.findViewById<RecyclerView>(R.id.rv_fav).adapter = adapter
                } else {
                    root.findViewById<RecyclerView>(R.id.rv_fav).visibility = View.GONE
                    root.findViewById<TextView>(R.id.tv_notfound).visibility = View.VISIBLE

                }
                // On a freshly inflated list, this listener is added without clearing earlier
                // ones; a later refresh removes it through clearOnScrollListeners and adds its
                // own.
                root.findViewById<RecyclerView>(R.id.rv_fav).addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    var scrollingUp = false
                    var verticalOffset = 0
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // A negative dy sends show and a positive dy sends hide.
                        // RecyclerView also reports dy = 0 after a layout pass, such as the
                        // one that hiding the tab bar causes, and that sends nothing.
                        if (dy < 0) {
                            val intent = Intent();
                            intent.action = "com.storytube.show";
                            context!!.sendBroadcast(intent)
                        } else if (dy > 0) {
                            val intent = Intent();
                            intent.action = "com.storytube.hide";
                            context!!.sendBroadcast(intent)

                        }
                    }
                })
            }
        }).start()

        // Returns before the query finishes, so the list and the not-found text keep their
        // layout-defined visibility until the UI-thread block runs.
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registerReceiver call in onCreateView; context is null-checked because
        // the fragment may already be detached.
        context?.unregisterReceiver(receiver)
        // Clearing the field drops the reference to the receiver, which captured this view's root.
        receiver = null
    }
}
