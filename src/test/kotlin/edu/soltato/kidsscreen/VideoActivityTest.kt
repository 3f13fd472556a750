/*
 * Robolectric tests that open VideoActivity with type p and a playlist watch ID, or with type f
 * and a favourite's watch ID. They check the list it shows, what the player is told to load, the
 * play marker on rows and the popup menu's favourite toggle. The player view here just shows the
 * ID it was asked to play, which playing() reads. VideoActivity.currPosition is static state read
 * after taps to see which row was played.
 */
package edu.soltato.kidsscreen

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubePlayerView

import edu.soltato.kidsscreen.views.VideoActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class VideoActivityTest : AppTest() {
    /**
     * Every screen gets the same name, playlist 3 and channel 2 extras; just type and id vary.
     */
    private fun open(type: String, id: String): VideoActivity {
        val intent = Intent(app, VideoActivity::class.java)
            .putExtra("name", "صباح الخير").putExtra("playlist", 3).putExtra("channel", 2)
            .putExtra("type", type).putExtra("id", id)
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
    }

    private fun VideoActivity.list() = findViewById<RecyclerView>(R.id.rv_video_lists)

    private fun VideoActivity.row(position: Int): View = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun VideoActivity.loaded(count: Int) =
        loopUntil { list().adapter?.itemCount == count && list().findViewHolderForAdapterPosition(count - 1) != null }

    /**
     * Text the player view was last given: a ▶ mark and the video ID, or for a playlist its ID and
     * start index.
     */
    private fun VideoActivity.playing() = findViewById<YouTubePlayerView>(R.id.youtubeview).text.toString()

    @Test
    fun aPlaylistListsTheServersVideosAndATapPlaysOne() {
        seed()
        val screen = open("p", "PLmorning1")
        screen.loaded(2)
        // Opening a playlist stores its ID under playlist/id. The rows' channel names fill in
        // after the rows appear, hence the poll.
        assertEquals("PLmorning1", pref("playlist", "id"))
        loopUntil { screen.row(1).findViewById<TextView>(R.id.tv_channel_name).text == "قناة الأناشيد" }
        assertEquals("نشيد المدرسة", screen.row(1).findViewById<TextView>(R.id.tv_playlist_name).text)

        // Tapping row 1 plays vidMorning2 and sets currPosition to 1. It also shows the play
        // marker on row 1 but not row 0, and hides the hint.
        screen.row(1).findViewById<View>(R.id.card_video).performClick()
        loopUntil { screen.playing().contains("vidMorning2") }
        assertEquals(1, VideoActivity.currPosition)
        assertEquals(View.VISIBLE, screen.row(1).findViewById<View>(R.id.ll_play).visibility)
        assertEquals(View.GONE, screen.row(0).findViewById<View>(R.id.ll_play).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_hint).visibility)
    }

    @Test
    fun anUnknownPlaylistAnUnreachableServerAndAnOfflineTapEachToast() {
        seed()
        open("p", "PLunknown")
        // An ID with no server data toasts a no-data message.
        loopUntil { ShadowToast.getTextOfLatestToast() == "لا توجد بيانات لهذه القائمة" }

        // The kidsscreen.server property points the app at an unreachable local address, which
        // yields the fetch-failure toast. The finally block clears it so later screens reach the
        // test server again.
        System.setProperty("kidsscreen.server", "http://127.0.0.1:1/")
        try {
            open("p", "PLmorning1")
            loopUntil { ShadowToast.getTextOfLatestToast() == "فشل في جلب  البيانات  حاول مرة أخرى" }
        } finally {
            System.clearProperty("kidsscreen.server")
        }

        val screen = open("p", "PLmorning1")
        screen.loaded(2)
        goOffline()
        screen.row(0).findViewById<View>(R.id.card_video).performClick()
        assertEquals("لا يتوفر اتصال بالإنترنت", ShadowToast.getTextOfLatestToast())
        // An offline tap toasts and leaves currPosition at −1, so nothing was played.
        assertEquals(-1, VideoActivity.currPosition)
    }

    @Test
    fun theMenuAddsTheVideoToFavouritesAndRemovesItAgain() {
        seed()
        val screen = open("p", "PLmorning1")
        screen.loaded(2)

        screen.row(0).findViewById<View>(R.id.iv_video_more).performClick()
        var menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu's item visibility is polled: unfav is hidden while the video is not a
        // favourite, and fav is hidden once it is.
        loopUntil { !menu.menu.findItem(R.id.menu_video_unfav).isVisible }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_video_fav))
        assertEquals("تمت الإضافة إلى المضلة", ShadowToast.getTextOfLatestToast())
        loopUntil { db { it.videoDao().findByFav() }.map { it.watchId } == listOf("vidMorning1") }
        // Adding a favourite also sends the refresh broadcast that the favourites tab reloads on.
        loopUntil { shadowOf(screen).broadcastIntents.any { it.action == "com.childrentv.refresh" } }

        screen.row(0).findViewById<View>(R.id.iv_video_more).performClick()
        menu = ShadowPopupMenu.getLatestPopupMenu()
        loopUntil { !menu.menu.findItem(R.id.menu_video_fav).isVisible }
        assertTrue(menu.menu.findItem(R.id.menu_video_unfav).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_video_unfav))
        assertEquals("تمت الإزالة من المضلة", ShadowToast.getTextOfLatestToast())
        loopUntil { db { it.videoDao().getAll() }.isEmpty() }
    }

    @Test
    fun aFavouriteOpensBesideTheFavouritesListAndPlays() {
        seed()
        favourite("vidA", "الأول")
        favourite("vidB", "الثاني")
        // Type f lists the stored favourites and plays the chosen one, vidB.
        val screen = open("f", "vidB")
        screen.loaded(2)
        loopUntil { screen.playing().contains("vidB") }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_hint).visibility)
    }
}
