/*
 * Tests the fetch helpers against ContentServer. It covers the key check, a key answer holding an
 * empty list, the conversion of playlist items into VideoEntity rows, the delayed full fetch that
 * opens MainActivity, and the toasts shown on server or network failure. Results are read back
 * through preferences, the database, and Robolectric's toast and started-activity shadows.
 */
package edu.soltato.kidsscreen

import android.app.Activity

import edu.soltato.kidsscreen.Data.GetData
import edu.soltato.kidsscreen.FCM.getData
import edu.soltato.kidsscreen.FCM.remote
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GetDataTest : AppTest() {
    /**
     * Spins the main looper with real sleeps for at least this long; loopUntil's ten-second
     * default caps it.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        loopUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun checkkeyFetchesTheKeyOnlyWhenAStoredKeyHasAShortIv() {
        // With nothing stored, checkkey must not fetch, so "k" is still empty after half a second.
        getData(app).checkkey()
        idleFor(500)
        assertEquals("", pref("setkey", "k"))

        SharedPrefMngr(app).setSharedpref("setkey", "k", "old")
        // A stored iv of "short" is what triggers the fetch. The test then waits until the served
        // key and iv replace the stored values.
        SharedPrefMngr(app).setSharedpref("setkey", "iv", "short")
        getData(app).checkkey()
        loopUntil { pref("setkey", "k") == "kidsscreen-demo-key" }
        assertEquals("0123456789abcdef", pref("setkey", "iv"))
    }

    @Test
    fun aKeyAnswerWithAnEmptyListStoresNothingAndToastsTheFailure() {
        // The "key" array in a copy of the data file is rewritten to [], so the server answers an
        // empty list.
        withEmptyList("key") {
            getData(app).getKey()
            loopUntil { ShadowToast.shownToastCount() == 1 }
            assertEquals("فشل في جلب  البيانات  حاول مرة أخرى", ShadowToast.getTextOfLatestToast())
            assertEquals("", pref("setkey", "k"))
        }
    }

    @Test
    fun playlistItemsFromTheServerBecomeVideoEntities() {
        val youtube = GetData(app, "PLmorning1")
        // The URL is overridden so the request reaches the server's playlistItems path for this
        // playlist.
        youtube.Playlist_GET_URL = remote.base + "playlistItems?playlistId=PLmorning1"
        youtube.exeute()
        loopUntil { youtube.videos.size == 2 }
        assertEquals(listOf("vidMorning1", "vidMorning2"), youtube.videos.map { it.watchId })
        assertEquals("نشيد الصباح", youtube.videos[0].name)
    }

    @Test
    fun anItemWithoutResourceIdKeepsAnEmptyIdAndOneWithoutAHighThumbnailEndsTheParse() {
        val snippet = """"title": "%s", "description": "", "publishedAt": """""
        val answer = JSONObject("""{"items": [
            {"kind": "youtube#playlistItem", "snippet": {${snippet.format("a")}, "thumbnails": {"high": {"url": "u"}}}},
            {"kind": "youtube#video", "snippet": {}},
            {"kind": "youtube#playlistItem", "snippet": {${snippet.format("b")}, "thumbnails": {}, "resourceId": {"videoId": "x"}}},
            {"kind": "youtube#playlistItem", "snippet": {${snippet.format("c")}, "thumbnails": {"high": {"url": "u"}}, "resourceId": {"videoId": "y"}}}
        ]}""")
        // Item a has no resourceId and keeps an empty watch id. The youtube#video item adds
        // nothing. Item b has no high thumbnail, which ends the parse, so c never appears even
        // though its id is valid.
        val videos = GetData(app, "").parseVideoEntityListFromResponse(answer)
        assertEquals(listOf("a" to ""), videos.map { it.name to it.watchId })
    }

    @Test
    fun getalldataWaitsNineSecondsThenFetchesStoresTheListsAndOpensMain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The companion list is shared between tests, so it is cleared in finally. The final check
        // expects id 9 stored beside the server's ids 1 and 2.
        getData.categories.add(CategoryEntity(9, "مخزنة"))
        try {
            getData(activity).getalldata()
            // After 8.9 seconds of looper time nothing has started. Another 0.2 seconds passes the
            // nine-second mark, so MainActivity is started and the calling activity finishes.
            advance(8900)
            assertNull(shadowOf(activity).nextStartedActivity)
            advance(200)
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
            loopUntil { listOf("cat", "channel", "subcat", "playlist").all { pref("data", it) == "ok" } }
            loopUntil { db { it.categDao().getAll() }.map { it.id } == listOf(1, 2, 9) }
        } finally {
            getData.categories.clear()
        }
    }

    @Test
    fun requestsOnlyFetchesToastWhenTheServerFailsOrTheNetworkIsDown() {
        // With the server up, these calls only fetch: no toast appears and the channel table stays
        // empty.
        getData(app).getChannels()
        getData(app).getVideos("PLmorning1")
        idleFor(500)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(0, db { it.channelDao().getAll().size })

        // remote.base reads this property on every access, so an address where nothing answers
        // makes each call fail, with one toast per call.
        System.setProperty("kidsscreen.server", "http://127.0.0.1:1/")
        try {
            getData(app).getChannels()
            loopUntil { ShadowToast.shownToastCount() == 1 }
            getData(app).getVideos("PLmorning1")
            loopUntil { ShadowToast.shownToastCount() == 2 }
            assertEquals("فشل في جلب  البيانات  حاول مرة أخرى", ShadowToast.getTextOfLatestToast())
        } finally {
            System.clearProperty("kidsscreen.server")
        }

        // With no active network, getCategory toasts at once, before any request, so no looping is
        // needed.
        goOffline()
        getData(app).getCategory()
        assertEquals("عفوا , لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast())
    }
}
