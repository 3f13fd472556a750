package edu.soltato.kidsscreen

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

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

import soltato.children_tv.kidsscreen.Adapters.RecyclerVPlaylistAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerMyCatsAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerRoomPlayerVideoAdapter
import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerRoomPlaylistAdapter

/** The adapters that no screen uses yet still find every view of their rows. */
class AdapterRowsTest : AppTest() {
    @Test
    fun everyRowViewThatAViewHolderLooksUpIsInItsLayout() {
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = RecyclerView(context)
        parent.layoutManager = LinearLayoutManager(context)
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
            for (field in holder.javaClass.declaredFields) {
                field.isAccessible = true
                assertNotNull("${adapter.javaClass.simpleName}.${field.name}", field.get(holder))
            }
        }
    }
}
