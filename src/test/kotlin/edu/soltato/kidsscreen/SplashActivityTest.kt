/*
 * Robolectric tests for SplashActivity's two paths. On a first launch it fetches four lists into
 * Room, marks each one ok in the data preferences, and opens MainActivity after the delay sets the
 * fill flag. With data/fill already ok, it waits about three seconds full screen and then opens
 * MainActivity. Further tests cover the offline retry view and the update alarm handled by
 * MyUpdateDataReceiver.
 */
package edu.soltato.kidsscreen

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.WindowManager

import edu.soltato.kidsscreen.ReciverPkg.MyUpdateDataReceiver
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SplashActivityTest : AppTest() {
    @Test
    fun firstLaunchFetchesTheFourListsIntoRoomThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // Each fetched list sets its own data flag to ok. The playlist wait then confirms rows
        // were actually written.
        loopUntil { listOf("cat", "channel", "subcat", "playlist").all { pref("data", it) == "ok" } }
        loopUntil { db { it.playlistDao().findByCat(3).size } == 1 }
        // fill stays empty until the delay passes. Advancing 6000 ms sets it to ok and starts
        // MainActivity.
        assertEquals("", pref("data", "fill"))
        advance(6000)

        assertEquals("ok", pref("data", "fill"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // After a full fill Room holds two categories, three subcategories and two channels.
        loopUntil { db { listOf(it.categDao().getAll().size, it.subcategDao().getAll().size, it.channelDao().getAll().size) } == listOf(2, 3, 2) }
    }

    @Test
    fun rowsAlreadyStoredAreSkippedAndAnEmptyListLeavesItsFlagEmpty() {
        // Inside this block the server returns an empty channel list. The channel flag therefore
        // stays empty, and so does fill, even after the delay.
        withEmptyList("channel") {
            // Category 1 is stored beforehand and keeps its name, so fetching adds just the
            // missing category, giving two rows.
            db { it.categDao().insert(CategoryEntity(1, "stored", R.drawable.ic_logo)) }
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()

            loopUntil { listOf("cat", "subcat", "playlist").all { pref("data", it) == "ok" } }
            loopUntil { db { it.categDao().getAll().size } == 2 }
            advance(6000)

            assertEquals("", pref("data", "channel"))
            assertEquals("", pref("data", "fill"))
            assertEquals("stored", db { it.categDao().findByID(1).name })
            assertEquals(0, db { it.channelDao().getAll().size })

            // Once the splash is destroyed and the device is offline, further clock time must
            // raise no toast from it.
            splash.pause().stop().destroy()
            goOffline()
            ShadowToast.reset()
            advance(6000)
            assertEquals(0, ShadowToast.shownToastCount())
        }
    }

    @Test
    fun theUpdateAlarmReopensTheSplashThenOnItsSecondRingCancelsItselfAndOpensMain() {
        SharedPrefMngr(app).setSharedpref("data", "fill", "ok")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // setAlarm is private, so reflection calls it. It schedules one alarm.
        SplashActivity::class.java.getDeclaredMethod("setAlarm").apply { isAccessible = true }.invoke(splash)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertEquals(1, alarms.scheduledAlarms.size)

        // The first ring with alarmId 0 reopens SplashActivity and keeps the alarm. The second
        // ring cancels it and starts both SplashActivity and MainActivity, which are compared as a
        // set because their order is not fixed.
        val ring = Intent(app, MyUpdateDataReceiver::class.java).putExtra("alarmId", 0)
        MyUpdateDataReceiver().onReceive(app, ring)
        val host = shadowOf(app as Application)
        assertEquals(SplashActivity::class.java.name, host.nextStartedActivity.component!!.className)
        assertEquals(1, alarms.scheduledAlarms.size)

        MyUpdateDataReceiver().onReceive(app, ring)
        val opened = listOf(host.nextStartedActivity, host.nextStartedActivity).map { it.component!!.className }
        assertEquals(setOf(SplashActivity::class.java.name, MainActivity::class.java.name), opened.toSet())
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun offlineFirstLaunchShowsRetryWhichToastsOfflineAndRestartsOnline() {
        // Offline, the logo is hidden, the retry view shows and a no-connection toast appears.
        // Retrying offline toasts again and starts nothing; once online, retrying restarts
        // SplashActivity.
        goOffline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(View.GONE, splash.findViewById<View>(R.id.ll_logo).visibility)
        val retry = splash.findViewById<View>(R.id.ll_tryagain)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        retry.performClick()
        assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        goOnline()
        retry.performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterLaunchStaysFullScreenForThreeSecondsThenOpensMain() {
        SharedPrefMngr(app).setSharedpref("data", "fill", "ok")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // A later launch sets FLAG_FULLSCREEN and keeps the progress view hidden. Nothing has
        // started at 2900 ms, but MainActivity has started by 3100 ms.
        assertNotEquals(0, splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.pr_getdata).visibility)
        advance(2900)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        advance(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
