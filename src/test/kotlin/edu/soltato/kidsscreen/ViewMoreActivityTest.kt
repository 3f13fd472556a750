/*
 * Robolectric tests that open ViewMoreActivity with from set to subcat or channel plus an ID and a
 * title. They check that it lists the matching playlists, reloads on the playlist broadcast, opens
 * VideoActivity and leaves no extra receiver registered. Every pair goes through putExtra(String,
 * Serializable), because the helper types values as Serializable.
 */
package edu.soltato.kidsscreen

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.views.VideoActivity
import edu.soltato.kidsscreen.views.ViewMoreActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.Serializable

class ViewMoreActivityTest : AppTest() {
    private fun open(vararg extras: Pair<String, Serializable>): ViewMoreActivity {
        val intent = Intent(app, ViewMoreActivity::class.java)
        for ((key, value) in extras) intent.putExtra(key, value)
        return Robolectric.buildActivity(ViewMoreActivity::class.java, intent).setup().get()
    }

    @Test
    fun aSubcategoryListsItsPlaylistsReloadsOnBroadcastAndOpensTheVideoScreen() {
        seed()
        val screen = open("from" to "subcat", "catID" to 1, "title" to "مغامرات")
        val list = screen.findViewById<RecyclerView>(R.id.rv_viewmore)
        loopUntil { list.adapter?.itemCount == 1 }
        assertEquals("مغامرات", screen.findViewById<TextView>(R.id.title_view).text)

        val shown = list.adapter!!
        // A playlist inserted directly and announced by the playlist broadcast raises the list to
        // two. It arrives in a new adapter, since the held one still reports one.
        db { it.playlistDao().insert(PlayListEntity(4, "جديدة", "PLnew", "", 0, 2, 1, 0, "0")) }
        screen.sendBroadcast(Intent("com.childrentv.playlist"))
        loopUntil { list.adapter?.itemCount == 2 }
        assertEquals(1, shown.itemCount)

        // The first row opens VideoActivity as a playlist with its watch ID and channel 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_playlist).performClick()
        val video = shadowOf(screen).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("p", video.getStringExtra("type"))
        assertEquals("PLadventure1", video.getStringExtra("id"))
        assertEquals(1, video.getIntExtra("channel", 0))

        // Back finishes the screen. Creating and destroying a second instance must leave the
        // receiver count unchanged, so destroy undoes what create registered.
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
        val listening = receivers("com.childrentv.playlist").size
        Robolectric.buildActivity(ViewMoreActivity::class.java, screen.intent).setup().destroy()
        assertEquals(listening, receivers("com.childrentv.playlist").size)
    }

    @Test
    fun aChannelListsItsPlaylistsAndAnEmptyOneHidesTheList() {
        seed()
        val channel = open("from" to "channel", "channelID" to 1, "title" to "قناة الأطفال")
        loopUntil { channel.findViewById<RecyclerView>(R.id.rv_viewmore).adapter?.itemCount == 2 }

        // Channel 9 has no playlists, so the list view is hidden.
        val empty = open("from" to "channel", "channelID" to 9, "title" to "")
        loopUntil { empty.findViewById<RecyclerView>(R.id.rv_viewmore).visibility == View.GONE }
    }
}
