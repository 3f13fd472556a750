/*
 * Robolectric tests that open MainActivity and work on its favourites tab (pager index 2) and its
 * my-categories tab (index 1). They cover opening, sharing, reloading and removing favourite
 * videos, the empty state, and the dialog that marks subcategories as favourites. Reloads are
 * checked by keeping the adapter shown before a refresh and asserting it keeps its old count while
 * the list reaches the new one. A refresh therefore installs a new adapter instead of changing the
 * old one.
 */
package edu.soltato.kidsscreen

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import edu.soltato.kidsscreen.Adapters.ViewPagerAdapter
import edu.soltato.kidsscreen.Fragments.SorceFragment
import edu.soltato.kidsscreen.views.VideoActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The favourites and my-categories tabs, as MainActivity shows them. */
class TabsTest : AppTest() {
    /**
     * Root view of the pager fragment at index, which setup must already have created.
     */
    private fun tab(main: MainActivity, index: Int): View =
        (main.findViewById<ViewPager>(R.id.viewpager).adapter as ViewPagerAdapter).fragments[index].view!!

    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Waits until the adapter holds count items and the last one has a laid-out holder, so row()
     * can reach positions 0 to count − 1.
     */
    private fun RecyclerView.loaded(count: Int) =
        loopUntil { adapter?.itemCount == count && findViewHolderForAdapterPosition(count - 1) != null }

    @Test
    fun favouritesListOpensSharesReloadsAndRemovesAfterAsking() {
        seed()
        favourite("vidA", "الأول")
        favourite("vidB", "الثاني")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = tab(main, 2).findViewById<RecyclerView>(R.id.rv_fav)
        list.loaded(2)
        // Favourite rows hide the ll_categ block.
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.ll_categ).visibility)

        // Offline, tapping a favourite toasts and starts nothing. Online, it opens VideoActivity
        // with type f and the row's watch ID.
        goOffline()
        list.row(1).findViewById<View>(R.id.card_video).performClick()
        assertEquals("لا يتوفر اتصال بالإنترنت", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        goOnline()
        list.row(1).findViewById<View>(R.id.card_video).performClick()
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        assertEquals("f", play.getStringExtra("type"))
        assertEquals("vidB", play.getStringExtra("id"))

        list.row(0).findViewById<View>(R.id.iv_video_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The share item starts a chooser whose EXTRA_INTENT carries the youtu.be link built from
        // the watch ID.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_video_share))
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://youtu.be/vidA", share.getStringExtra(Intent.EXTRA_TEXT))

        // Kept so that, after the refresh receiver fires, it can be shown to still report 2 while
        // the list loads 3.
        val shown = list.adapter!!
        favourite("vidC")
        awaitPosted { receivers("com.childrentv.refresh").single().onReceive(main, Intent("com.childrentv.refresh")) }
        assertEquals(2, shown.itemCount)
        list.loaded(3)

        // Unfavouriting asks first. Tapping tv_del in the dialog deletes vidA, leaving vidB and
        // vidC in Room and two rows.
        list.row(0).findViewById<View>(R.id.iv_video_more).performClick()
        val again = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.findItem(R.id.menu_video_unfav))
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.tv_del).performClick()
        loopUntil { db { it.videoDao().getAll() }.map { it.watchId } == listOf("vidB", "vidC") }
        list.loaded(2)
    }

    @Test
    fun noFavouritesShowsNotFound() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val favourites = tab(main, 2)
        // With no favourites, the not-found text shows and the list is hidden.
        loopUntil { favourites.findViewById<View>(R.id.tv_notfound).visibility == View.VISIBLE }
        assertEquals(View.GONE, favourites.findViewById<View>(R.id.rv_fav).visibility)
    }

    @Test
    fun myCategoriesDialogTogglesFavouritesAndClosingReloadsTheGrid() {
        seed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mine = tab(main, 1)
        // The grid starts at not-found, while getcats() already returns three entries, matching
        // the three rows the dialog lists.
        loopUntil { mine.findViewById<View>(R.id.tv_notfound).visibility == View.VISIBLE }

        val fragment = (main.findViewById<ViewPager>(R.id.viewpager).adapter as ViewPagerAdapter).fragments[1] as SorceFragment
        assertEquals(3, fragment.getcats().size)
        mine.findViewById<View>(R.id.fab_add_category).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val all = dialog.findViewById<RecyclerView>(R.id.rv_choose_category)
        all.loaded(3)
        // Tapping the third row shows its check mark and marks subcategory 3 as favourite in Room
        // before the dialog closes.
        all.row(2).findViewById<View>(R.id.card_mycateg).performClick()
        assertEquals(View.VISIBLE, all.row(2).findViewById<View>(R.id.iv_category_checked).visibility)
        loopUntil { db { it.subcategDao().findByFav() }.map { it.id } == listOf(3) }

        // Closing the dialog dismisses it and reloads the grid with the one favourite.
        dialog.findViewById<View>(R.id.tv_close).performClick()
        assertTrue(!dialog.isShowing)
        val grid = mine.findViewById<RecyclerView>(R.id.rv_source)
        grid.loaded(1)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_notfound).visibility)

        val shown = grid.adapter!!
        // Subcategory 1 is marked directly in Room, then refresh is called. The grid gets a new
        // adapter with two items, and the old one keeps its single item.
        db { it.subcategDao().update(it.subcategDao().findByID(1).copy(fav = 1)) }
        awaitPosted { fragment.refresh(mine) }
        assertEquals(1, shown.itemCount)
        grid.loaded(2)
    }
}
