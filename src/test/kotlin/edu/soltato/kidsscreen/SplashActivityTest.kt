package edu.soltato.kidsscreen

import android.content.Intent
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.time.Duration

class SplashActivityTest : AppTest() {
    @Test
    fun firstLaunchFetchesTheFourListsIntoRoomThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        loopUntil { listOf("cat", "channel", "subcat", "playlist").all { pref("data", it) == "ok" } }
        loopUntil { db { it.playlistDao().findByCat(3).size } == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals("ok", pref("data", "fill"))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(2, db { it.categDao().getAll().size })
        assertEquals(3, db { it.subcategDao().getAll().size })
        assertEquals(2, db { it.channelDao().getAll().size })
    }
}
