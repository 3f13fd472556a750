/*
 * Tests adapters through Robolectric, with a set-up MainActivity as context. Each adapter's view
 * holder is created against a plain RecyclerView and checked field by field. Video rows are bound
 * and tapped to check the intent they start. Inserts are checked against what a data observer is
 * told, and a nested recycler is checked after its holder is rebound.
 */
package edu.soltato.kidsscreen

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom_video.Adapters.RecyclerCategRecyclerAdapter
import custom_video.Adapters.RecyclerCategoryAdapter
import custom_video.Adapters.RecyclerFilesRecyclerAdapter
import custom_video.Adapters.RecyclerHeaderCategAdapter
import custom_video.Adapters.RecyclerPlaylistAdapter
import custom_video.Adapters.RecyclerSourceAdapter
import custom_video.Adapters.RecyclerVideoAdapter

import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomSourceAdapter
import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomVPlaylistAdapter
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import soltato.children_tv.kidsscreen.Adapters.RecyclerVPlaylistAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerMyCatsAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerRoomPlayerVideoAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerRoomPlaylistAdapter
import soltato.children_tv.kidsscreen.model.Categ
import soltato.children_tv.kidsscreen.model.PlayList
import soltato.children_tv.kidsscreen.model.Video

/** The adapters that no screen uses yet: their rows' views, taps and updates. */
class AdapterRowsTest : AppTest() {
    @Test
    fun everyRowViewThatAViewHolderLooksUpIsInItsLayout() {
        // The adapters inflate views and start activities from this context, so it is an Activity
        // that Robolectric has set up.
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = RecyclerView(context)
        parent.layoutManager = LinearLayoutManager(context)
        // Every adapter starts with an empty list. Only onCreateViewHolder is called, so no
        // binding code runs.
        val adapters: List<RecyclerView.Adapter<*>> = listOf(
            RecyclerCategRecyclerAdapter(ArrayList(), context), RecyclerCategoryAdapter(ArrayList(), context),
            RecyclerFilesRecyclerAdapter(ArrayList(), context), RecyclerHeaderCategAdapter(ArrayList(), context),
            RecyclerPlaylistAdapter(ArrayList(), context), RecyclerSourceAdapter(ArrayList(), context),
            RecyclerVideoAdapter(ArrayList(), context), RecyclerRoomSourceAdapter(ArrayList(), context),
            RecyclerVPlaylistAdapter(ArrayList(), context), RecyclerMyCatsAdapter(ArrayList(), context),
            RecyclerRoomPlayerVideoAdapter(ArrayList(), context), RecyclerRoomPlaylistAdapter(ArrayList(), context)
        )
        for (adapter in adapters) {
            val holder = adapter.onCreateViewHolder(parent, 0)
            // Reflection reads every field the holder class declares, private ones included. A
            // lookup that found no view in the inflated layout leaves null, and the failure names
            // the adapter and the field.
            for (field in holder.javaClass.declaredFields) {
                field.isAccessible = true
                assertNotNull("${adapter.javaClass.simpleName}.${field.name}", field.get(holder))
            }
        }
    }

    @Test
    fun aTappedVideoCardOpensTheVideoScreenWithThatVideoAndOnlyRowZeroShowsThePlayer() {
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val videos = RecyclerVideoAdapter(arrayListOf(Video("vidA", "أ", "", "", "", "", "02:00")), context)
        val card = videos.onCreateViewHolder(parent, 0)
        videos.onBindViewHolder(card, 0)
        // nextStartedActivity returns and consumes the oldest started intent not yet read, so each
        // assertion sees the intent from the click just before it.
        card.cardvideo.performClick()
        assertEquals("vidA", shadowOf(context).nextStartedActivity.getStringExtra("id"))

        // The VideoEntity arguments are id null (generated), name, watchId, thumbnail URL,
        // placeholder, time, category, playlist and channel.
        val played = RecyclerRoomPlayerVideoAdapter(arrayListOf(
            VideoEntity(null, "أ", "vidA", "", 0, "02:00", 1, 1, 1), VideoEntity(null, "ب", "vidB", "", 0, "03:00", 1, 1, 1)), context)
        val row = played.onCreateViewHolder(parent, 0)
        played.onBindViewHolder(row, 0)
        // One holder is bound to row 0 and then to row 1, so the assertion checks that binding row
        // 1 undoes any player state row 0 set.
        played.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE to View.GONE, row.cardvideo.visibility to row.cardyoutube.visibility)
        // The click must start "vidB", which means the listener from the latest bind replaced the
        // one from row 0.
        row.cardvideo.performClick()
        assertEquals("vidB", shadowOf(context).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun insertingIntoAFilledAdapterTellsTheListOfTheAddedRowsOnly() {
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // SubCategoryEntity(id, name, catID) leaves img, thumbnail and fav at their defaults.
        val cats = RecyclerMyCatsAdapter(arrayListOf(SubCategoryEntity(1, "أ", 1), SubCategoryEntity(2, "ب", 1)), context)
        val playlists = RecyclerRoomVPlaylistAdapter(arrayListOf(
            PlayListEntity(1, "أ", "PLa", "", 0, 1, 1, 0, "1"), PlayListEntity(2, "ب", "PLb", "", 0, 1, 1, 0, "1")), context)
        val inserts = listOf<Pair<RecyclerView.Adapter<*>, () -> Unit>>(
            cats to { cats.insert(arrayListOf(SubCategoryEntity(3, "ج", 1))) },
            playlists to { playlists.insert(arrayListOf(PlayListEntity(3, "ج", "PLc", "", 0, 1, 1, 0, "1"))) })
        for ((adapter, insert) in inserts) {
            // told starts at the current count of 2. It rises with each reported insert and falls
            // with each reported removal. A plain notifyDataSetChanged reaches neither callback,
            // so told would stay 2. Passing needs one inserted row that is also reported: 3 to 3.
            var told = adapter.itemCount
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
            })
            insert()
            assertEquals(3 to 3, adapter.itemCount to told)
        }
    }

    @Test
    fun aChannelWithNoImageBindsAndTheHeaderRowDropsAnotherRowsPlaylists() {
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // The last value is empty, which is the no-image case; binding this row must finish
        // without throwing.
        val channels = RecyclerHeaderCategAdapter(arrayListOf(ChannelEntity(1, "قناة", 1, 0, "")), context)
        channels.onBindViewHolder(channels.onCreateViewHolder(parent, 0), 0)

        val playlist = PlayList("PLa", "أ", "", "", "")
        // There are three categories: the first has no playlists, and the other two share one
        // playlist.
        val files = RecyclerFilesRecyclerAdapter(arrayListOf(
            Categ("أ", arrayListOf()), Categ("ب", arrayListOf(playlist)), Categ("ج", arrayListOf(playlist))), context)
        val row = files.onCreateViewHolder(parent, 0)
        // The holder is bound to row 2 and then to row 1. After that the nested recycler must hold
        // no adapter, so the one set for row 2 is not kept.
        files.onBindViewHolder(row, 2)
        files.onBindViewHolder(row, 1)
        assertNull(row.recycler.adapter)
    }
}
