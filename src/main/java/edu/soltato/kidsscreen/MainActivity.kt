/*
 * Sets up the main screen. Three fragments go into the pager adapter in tab order, and the pager
 * is tied to the tab bar. A receiver is registered in onCreate and unregistered in onDestroy; it
 * hides or shows the tab bar through AnimateView when the hide or show broadcast arrives.
 */
package edu.soltato.kidsscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import edu.soltato.kidsscreen.Adapters.ViewPagerAdapter
import edu.soltato.kidsscreen.Fragments.FavoriteFragment
import edu.soltato.kidsscreen.Fragments.HomeFragment
import edu.soltato.kidsscreen.Fragments.SorceFragment
import edu.soltato.kidsscreen.Utils.AnimateView

/**
 * The three tabs: home, my categories and favourites. The tab bar hides and shows as the
 * favourites list sends com.storytube.hide and com.storytube.show.
 */
class MainActivity : AppCompatActivity() {
    private val tabBarReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val tabs = findViewById<TabLayout>(R.id.tabs)
            // The filter holds only these two actions, so the else branch handles show. The
            // visibility checks stop an animation from running when the bar is already in the
            // wanted state.
            if (intent!!.action == "com.storytube.hide") {
                if (tabs.visibility == View.VISIBLE) AnimateView(this@MainActivity).setGone(tabs)
            } else if (tabs.visibility != View.VISIBLE) {
                AnimateView(this@MainActivity).setVisiblw(tabs)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment(), getString(R.string.tab_home))
        adapter.addFragment(SorceFragment(), getString(R.string.tab_my_categories))
        adapter.addFragment(FavoriteFragment(), getString(R.string.tab_favorites))
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // With three pages, a limit of 2 keeps every page built while any one is showing, so
        // changing tabs does not rebuild the fragments.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)

        val filter = IntentFilter()
        filter.addAction("com.storytube.hide")
        filter.addAction("com.storytube.show")
        registerReceiver(tabBarReceiver, filter)
    }

    override fun onDestroy() {
        // The receiver registered in onCreate is released here, before super.onDestroy, so it does
        // not outlive the activity.
        unregisterReceiver(tabBarReceiver)
        super.onDestroy()
    }
}
