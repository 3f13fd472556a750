/*
 * Shows a vertical list of playlists for either a category or a channel, chosen by the launch
 * intent's extras, under a title also taken from those extras. onCreate registers a broadcast
 * receiver and then runs an initial load. Both run the same database query on a background thread
 * and pass the result to the UI thread, which either installs a fresh adapter or hides the list
 * when nothing matched. The receiver is kept in a field so onDestroy can unregister it.
 */
package edu.soltato.kidsscreen.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomVPlaylistAdapter
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.ReciverPkg.MyRecyclerChangeReceiver
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity

class ViewMoreActivity : AppCompatActivity() {
    /**
     * Set once in onCreate; onDestroy passes it to unregisterReceiver, so it must be assigned
     * before the activity is destroyed.
     */
    var receiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more)


        findViewById<TextView>(R.id.title_view).setOnClickListener { }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // The activity must be started with extras or this throws; the same bundle also supplies
        // "from", "catID" and "channelID" for the queries.
        findViewById<TextView>(R.id.title_view).text = intent.extras!!.getString("title")

        val db = AppDatabase.invoke(this)
        // Filled by the initial load thread and then handed to the adapter; the receiver's reloads
        // build their own list instead.
        val arrayList = ArrayList<PlayListEntity>()


        // Reloads the playlists whenever a playlist change is broadcast
        val broadRefresh = object : MyRecyclerChangeReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Broadcasts with any other action, or with no action, are ignored.
                if (intent!!.action.equals("com.childrentv.playlist")) {
                    Thread {
                        // A list of this reload's own, so the adapter on screen keeps its list
                        // unchanged until the new adapter replaces it on the UI thread.
                        val arrayList = ArrayList<PlayListEntity>()
                        // Any "from" value other than "subcat", including a missing one, falls
                        // through to the channel query; a missing ID key reads as 0.
                        if (this@ViewMoreActivity.intent!!.extras!!.getString("from") == "subcat") {
                            arrayList.clear()
                            arrayList.addAll(
                                db.playlistDao().findByCat(this@ViewMoreActivity.intent!!.extras!!.getInt("catID"))
                            )
                        } else {
                            arrayList.clear()
                            arrayList.addAll(
                                db.playlistDao().findByChannel(this@ViewMoreActivity.intent!!.extras!!.getInt("channelID"))
                            )
                        }

                        runOnUiThread(Runnable {
                            // An empty result only hides the list; the previous adapter stays
                            // attached, so a later non-empty reload makes the list visible again.
                            if (arrayList.size > 0) {
                                findViewById<RecyclerView>(R.id.rv_viewmore).visibility=View.VISIBLE
                                // Each load builds a new adapter and layout manager rather than
                                // updating the old ones.
                                val playlistAdapterV = RecyclerRoomVPlaylistAdapter(
                                    arrayList,
                                    this@ViewMoreActivity
                                )
                                findViewById<RecyclerView>(R.id.rv_viewmore).layoutManager =
                                    LinearLayoutManager(this@ViewMoreActivity, RecyclerView.VERTICAL, false)
                                findViewById<RecyclerView>(R.id.rv_viewmore).adapter = playlistAdapterV
                            }else{
                                findViewById<RecyclerView>(R.id.rv_viewmore).visibility=View.GONE
                            }
                        })
                    }.start()
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.childrentv.playlist")
        // From here on until onDestroy, each "com.childrentv.playlist" broadcast repeats the same
        // query as the initial load below.
        registerReceiver(broadRefresh, intentFilter)
        receiver = broadRefresh
        // The query runs off the main thread, and the RecyclerView is touched only inside
        // runOnUiThread.
        Thread {
            if (this@ViewMoreActivity.intent!!.extras!!.getString("from") == "subcat") {
                arrayList.clear()
                arrayList.addAll(db.playlistDao().findByCat(this@ViewMoreActivity.intent!!.extras!!.getInt("catID")))
            } else {
                arrayList.clear()
                arrayList.addAll(
                    db.playlistDao().findByChannel(this@ViewMoreActivity.intent!!.extras!!.getInt("channelID"))
                )
            }

            runOnUiThread(Runnable {
                if (arrayList.size > 0) {
                    findViewById<RecyclerView>(R.id.rv_viewmore).visibility=View.VISIBLE
                    val playlistAdapterV = RecyclerRoomVPlaylistAdapter(
                        arrayList,
                        this@ViewMoreActivity
                    )
                    findViewById<RecyclerView>(R.id.rv_viewmore).layoutManager =
                        LinearLayoutManager(this@ViewMoreActivity, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rv_viewmore).adapter = playlistAdapterV
                }else{
                    findViewById<RecyclerView>(R.id.rv_viewmore).visibility=View.GONE
                }
            })
        }.start()
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver)
        super.onDestroy()
    }
}
