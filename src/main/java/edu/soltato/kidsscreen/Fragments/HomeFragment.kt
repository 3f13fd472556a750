/*
 * Builds the home screen's category list from the local database and shows it in a RecyclerView.
 * onCreateView inflates the layout and returns it at once, while a background thread reads the
 * categories and their subcategories. The finished list and the ads from getAds go to a
 * RecyclerRoomRecyclerAdapter on the main thread. getAds and getChannels each run their query on a
 * new thread and join it, so they return only once the query has finished.
 */
package edu.soltato.kidsscreen.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomRecyclerAdapter
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.AdEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.model.HomeCategory

class HomeFragment : Fragment() {
    companion object{
        var cats=ArrayList<CategoryEntity>()
    }

    var scroll = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_home, container, false)
        // context!! throws if the fragment is not attached to a context when the view is created.
        val db=AppDatabase.invoke(context!!)

        Thread{
            val homecategory = ArrayList<HomeCategory>()


            // The leading entry uses id 0 and an empty name and holds the subcategories of
            // category 1; the !! makes the thread fail if findByCat returns null.
            homecategory.add(HomeCategory(0,"",db.subcategDao().findByCat(1)!!))
            var categories = db.categDao().getAll()
            for (c in categories) {
                // Each later entry keeps the category's own id and name, in the order that getAll
                // returns them.
                var sub = db.subcategDao().findByCat(c.id!!)
                homecategory.add(HomeCategory(c.id!!,c.name,sub))
            }

            // The view and adapter may only be touched on the main thread. A fragment that has
            // been detached by then shows nothing.
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                if (homecategory.size > 0) {
                    v.findViewById<RecyclerView>(R.id.rv_catg_list).visibility= View.VISIBLE
                    // getAds runs on the main thread here, and blocks it until its worker thread
                    // has loaded every ad.
                    val roomAdapter = RecyclerRoomRecyclerAdapter(homecategory, context!!,getAds())
                    v.findViewById<RecyclerView>(R.id.rv_catg_list).layoutManager = LinearLayoutManager(
                        context!!,
                        LinearLayoutManager.VERTICAL, false);
                    v.findViewById<RecyclerView>(R.id.rv_catg_list).adapter = roomAdapter
                }



            else{
                    v.findViewById<RecyclerView>(R.id.rv_catg_list).visibility= View.GONE

                }
            }
        }.start()

        return v
    }

    fun getChannels():List<ChannelEntity>{
        var db=AppDatabase.invoke(context!!)
        var channels:List<ChannelEntity>?=null

        val thread = Thread{
            channels=db.channelDao().getAll()
        }
        thread.start()
        // wait for the query so the result is available before returning
        thread.join()


        // channels is set only inside the worker thread, and join makes that write visible here;
        // the !! throws if it is still null.
        return channels!!
    }

    // the query runs on a worker thread, and the list is filled before it is returned
    fun getAds():ArrayList<AdEntity>{
        var db=AppDatabase.invoke(context!!)
        var ads=ArrayList<AdEntity>()

        val thread = Thread{
            var allads=db.adDao().getAll()
            ads.clear()
            for(ad in allads){
                ads.add(ad)
            }
        }
        thread.start()
        thread.join()

        return ads
    }

}
