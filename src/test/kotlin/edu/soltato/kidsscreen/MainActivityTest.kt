/*
 * Robolectric tests that build MainActivity over data put in place by the AppTest helpers. They
 * check the three-tab pager, the home list's channel strip and category rows with the screens they
 * open, the broadcasts that reload those rows, and teardown. Loading finishes later than setup, so
 * each test polls with loopUntil or moves the clock with advance before it asserts.
 */
package edu.soltato.kidsscreen

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import edu.soltato.kidsscreen.Adapters.RecyclersubcatsAdapter
import edu.soltato.kidsscreen.Adapters.Room.RecyclerRoomRecyclerAdapter
import edu.soltato.kidsscreen.Adapters.ViewPagerAdapter
import edu.soltato.kidsscreen.Fragments.FavoriteFragment
import edu.soltato.kidsscreen.Fragments.HomeFragment
import edu.soltato.kidsscreen.Fragments.SorceFragment
import edu.soltato.kidsscreen.RoomDBManager.Entity.AdEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.views.ViewMoreActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    /**
     * Returns the item view at an adapter position. The !! fails the test at once if that row has
     * no laid-out holder, which is why callers first wait for the item count.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun threeTabsAndTheFavouritesScrollHidesAndShowsTheTabBar() {
        seed()
        // Twelve favourites, which the wait below checks have all loaded, give the favourites list
        // rows to scroll by 300 and back.
        for (i in 1..12) favourite("vid$i")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val pager = main.findViewById<ViewPager>(R.id.viewpager).adapter as ViewPagerAdapter
        // Tab order is fixed here as home, my categories, favourites. The other tests index
        // fragments 0, 1 and 2 on that basis.
        assertEquals(listOf(HomeFragment::class, SorceFragment::class, FavoriteFragment::class), pager.fragments.map { it::class })
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("الرئيسية", "تصنيفاتي", "المفضلة"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })

        val favourites = main.findViewById<RecyclerView>(R.id.rv_fav)
        loopUntil { favourites.adapter?.itemCount == 12 }
        favourites.scrollBy(0, 300)
        loopUntil { tabs.visibility == View.GONE }
        favourites.scrollBy(0, -300)
        loopUntil { tabs.visibility == View.VISIBLE }
    }

    @Test
    fun homeShowsTheChannelStripThenEachCategoryAndOpensViewMore() {
        seed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.findViewById<RecyclerView>(R.id.rv_catg_list)
        // The first wait expects three rows, with the channel strip at position 0 ahead of the
        // category rows. The second waits for the strip's own inner adapter, whose count is polled
        // separately.
        loopUntil { home.adapter?.itemCount == 3 }
        loopUntil { home.row(0).findViewById<RecyclerView>(R.id.rv_playlists).adapter?.itemCount == 2 }

        val strip = home.row(0).findViewById<RecyclerView>(R.id.rv_playlists)
        // The second channel card opens ViewMoreActivity with from=channel and channelID 2.
        strip.row(1).findViewById<View>(R.id.card_categ).performClick()
        val channel: Intent = shadowOf(main).nextStartedActivity
        assertEquals(ViewMoreActivity::class.java.name, channel.component!!.className)
        assertEquals("channel", channel.getStringExtra("from"))
        assertEquals(2, channel.getIntExtra("channelID", 0))

        val songs = home.row(2).findViewById<RecyclerView>(R.id.rv_playlists)
        assertEquals("أناشيد", home.row(2).findViewById<android.widget.TextView>(R.id.tv_categ_name).text)
        assertEquals(1, songs.adapter!!.itemCount)
        songs.row(0).findViewById<View>(R.id.card_subcateg).performClick()
        val subcategory: Intent = shadowOf(main).nextStartedActivity
        assertEquals("subcat", subcategory.getStringExtra("from"))
        assertEquals(3, subcategory.extras!!.getInt("catID"))

        // A third channel plus the channel broadcast must grow the strip from 2 to 3 while the
        // activity stays alive.
        db { it.channelDao().insert(ChannelEntity(3, "قناة جديدة", 1)) }
        main.sendBroadcast(Intent("com.childrentv.channel"))
        loopUntil { home.row(0).findViewById<RecyclerView>(R.id.rv_playlists).adapter?.itemCount == 3 }
    }

    @Test
    fun homeHandsOnTheStoredAdsAndItsChannelRowListensOnceAndOnlyWhileItShowsChannels() {
        seed()
        db { it.adDao().insert(AdEntity(1, "إعلان", "", "", "", 0)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = (main.findViewById<ViewPager>(R.id.viewpager).adapter as ViewPagerAdapter).fragments[0] as HomeFragment
        assertEquals(listOf("إعلان"), fragment.getAds().map { it.title })

        val home = main.findViewById<RecyclerView>(R.id.rv_catg_list)
        loopUntil { home.adapter?.itemCount == 3 }
        // Rebinding the channel row three times, a second apart, must leave exactly one channel
        // receiver, so a rebind does not register another listener.
        repeat(3) {
            home.adapter!!.notifyItemChanged(0)
            advance(1000)
        }
        assertEquals(1, receivers("com.childrentv.channel").size)

        // The channel row's holder is rebound as a category row (position 2) and then the channel
        // broadcast is sent. The holder must keep its RecyclersubcatsAdapter, so the receiver from
        // its channel binding no longer acts on it.
        val channelRow = home.findViewHolderForAdapterPosition(0) as RecyclerRoomRecyclerAdapter.ViewHolder
        (home.adapter as RecyclerRoomRecyclerAdapter).onBindViewHolder(channelRow, 2)
        main.sendBroadcast(Intent("com.childrentv.channel"))
        advance(100)
        // The real sleep gives background work time to post its result, and the second advance
        // then runs what was posted.
        Thread.sleep(300)
        advance(100)
        assertTrue(channelRow.recycler!!.adapter is RecyclersubcatsAdapter)
    }

    @Test
    fun tabsThatFinishLoadingAfterMainIsLeftCrashNothingAndNoRefreshReceiverStays() {
        seed()
        favourite("vidA")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val fragments = (main.findViewById<ViewPager>(R.id.viewpager).adapter as ViewPagerAdapter).fragments
        loopUntil { main.findViewById<RecyclerView>(R.id.rv_fav).adapter?.itemCount == 1 }

        // Rebuilds the home view, refreshes the my-categories tab and fires the refresh receiver
        // by hand, so their loads start while the activity is alive.
        awaitPosted {
            fragments[0].onCreateView(main.layoutInflater, null, null)
            (fragments[1] as SorceFragment).refresh(fragments[1].view!!)
            receivers("com.childrentv.refresh").single().onReceive(main, Intent("com.childrentv.refresh"))
        }
        // The activity is destroyed before the last advance delivers whatever those loads posted.
        // The test passes if nothing throws and no refresh receiver remains.
        Thread.sleep(300)
        controller.pause().stop().destroy()
        advance(100)
        assertEquals(0, receivers("com.childrentv.refresh").size)
    }
}
