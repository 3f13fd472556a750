/*
 * Robolectric tests feed MyFirebaseMessagingService data-only messages and check what reaches
 * Room, which broadcasts the service sends and which notifications appear. The keys tbl, op and ID
 * pick the table, the operation (a, u or d here) and the row. Writes land asynchronously, so
 * results are polled before they are asserted. A last test covers MyFirebaseInstanceIDService's
 * token refresh.
 */
package edu.soltato.kidsscreen

import android.app.NotificationManager

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage

import edu.soltato.kidsscreen.FCM.MyFirebaseInstanceIDService
import edu.soltato.kidsscreen.FCM.MyFirebaseMessagingService

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {
    /**
     * Lazy, so the token test never starts the messaging service.
     */
    private val service by lazy { Robolectric.setupService(MyFirebaseMessagingService::class.java) }

    /**
     * Wraps the pairs as the message's data map and calls onMessageReceived directly.
     */
    private fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage("server", mapOf(*data), null))

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun broadcasts() = shadowOf(service).broadcastIntents.map { it.action }

    @Test
    fun aNewPlaylistIsStoredAnnouncedAndReloaded() {
        // An added playlist (op a) is stored as row 7 under catID 3. It is broadcast with the
        // playlist action and announced by a notification whose text is the playlist name.
        push("tbl" to "playlist", "op" to "a", "ID" to "7", "catID" to "3", "channelID" to "2", "name" to "جديدة",
            "watchID" to "PLnew", "itemcount" to "4", "thumbnail" to "")

        loopUntil { db { it.playlistDao().findByID(7) } != null }
        val stored = db { it.playlistDao().findByID(7) }
        // itemcount is compared with the string "4", so the stored entity keeps it as text.
        assertEquals(listOf("PLnew", "جديدة", "4"), listOf(stored.plwatchID, stored.name, stored.itemcount))
        assertEquals(3, stored.catID)
        loopUntil { broadcasts().contains("com.childrentv.playlist") }
        assertEquals("جديدة", shadowOf(notifications().single()).contentText)
    }

    @Test
    fun updatesAndDeletesOfPlaylistsAndChannelsChangeRoom() {
        seed()
        // The playlist update rewrites name, watch ID and thumbnail. Each of the three channel
        // operations sends one channel broadcast, counted below as three, and none of these pushes
        // raises a notification.
        push("tbl" to "playlist", "op" to "u", "ID" to "1", "catID" to "2", "channelID" to "2", "name" to "محدثة",
            "watchID" to "PLnewer", "itemcount" to "9", "thumbnail" to "t.png")
        push("tbl" to "playlist", "op" to "d", "ID" to "2")
        push("tbl" to "channel", "op" to "a", "ID" to "5", "name" to "قناة خامسة", "thumbnail" to "")
        push("tbl" to "channel", "op" to "u", "ID" to "1", "name" to "قناة محدثة", "thumbnail" to "")
        push("tbl" to "channel", "op" to "d", "ID" to "2")

        loopUntil { db { it.playlistDao().findByID(1) }.name == "محدثة" }
        assertEquals("PLnewer" to "t.png", db { it.playlistDao().findByID(1) }.let { it.plwatchID to it.thumbnailurl })
        loopUntil { db { it.playlistDao().findByID(2) } == null }
        loopUntil { db { it.channelDao().getAll() }.map { it.id to it.name } == listOf(1 to "قناة محدثة", 5 to "قناة خامسة") }
        loopUntil { broadcasts().count { it == "com.childrentv.channel" } == 3 }
        assertEquals(0, notifications().size)
    }

    @Test
    fun aMessageMissingOpOrWithABadIdAndAnUnknownTableChangeNothing() {
        seed()
        // Four messages that must change nothing: no op, a non-numeric ID, an unknown table and an
        // unknown op. There is no result to poll for, so a fixed sleep and an idle main looper
        // give any work time to run before the seeded counts (three playlists, two channels) and
        // the empty broadcast list are checked.
        push("tbl" to "playlist", "ID" to "1")
        push("tbl" to "channel", "op" to "d", "ID" to "one")
        push("tbl" to "video", "op" to "d", "ID" to "1")
        push("tbl" to "channel", "op" to "x", "ID" to "1")
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(3, db { it.playlistDao().findByCat(1).size + it.playlistDao().findByCat(2).size + it.playlistDao().findByCat(3).size })
        assertEquals(2, db { it.channelDao().getAll().size })
        assertEquals(emptyList<String>(), broadcasts())
    }

    @Test
    fun sendPushNotificationShowsTheMessageAndOpensMain() {
        val json = JSONObject(mapOf("tbl" to "playlist"))
        // The notification title is the JSON text of the last argument, not the first string, and
        // its content intent opens MainActivity.
        service.sendPushNotification("عنوان", "نص", "playlist", "a", json)
        val notification = notifications().single()
        assertEquals(json.toString(), shadowOf(notification).contentTitle)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aRefreshedTokenIsStoredAndBroadcast() {
        val idService = Robolectric.setupService(MyFirebaseInstanceIDService::class.java)
        // The token read from FirebaseInstanceId is stored under fcm/token and announced with the
        // myfcmbroadcast action.
        idService.onTokenRefresh()
        assertEquals(FirebaseInstanceId.getInstance().token, pref("fcm", "token"))
        assertEquals(listOf("myfcmbroadcast"), shadowOf(idService).broadcastIntents.map { it.action })
    }
}
