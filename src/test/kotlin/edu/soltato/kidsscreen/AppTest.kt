package edu.soltato.kidsscreen

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper

import androidx.test.core.app.ApplicationProvider

import com.squareup.picasso.PicassoProvider

import contentserver.ContentServer

import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.time.Duration

/**
 * What every test starts from, as Android and the content server would give it: the stand-in
 * server running, Picasso's provider created, and a database of this test's own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startHost() {
        ContentServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    fun pref(name: String, key: String) = SharedPrefMngr(app).getSharedPref(name, key)

    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)
    private var network: NetworkInfo? = null

    fun goOffline() {
        network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    fun goOnline() {
        shadowOf(connectivity).setActiveNetworkInfo(network)
    }

    /** Runs the main looper and the clock for the given time. */
    fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Runs the main looper, with real time for the server's answers, until the condition holds. */
    fun loopUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs what is due, starts the workers, and waits, without running it, until they post to the main looper. */
    fun awaitPosted(timeoutMs: Long = 10000, start: () -> Unit) {
        shadowOf(Looper.getMainLooper()).idle()
        start()
        val end = System.currentTimeMillis() + timeoutMs
        while (shadowOf(Looper.getMainLooper()).isIdle) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The receivers registered, on any context, for the action. */
    fun receivers(action: String) =
        shadowOf(app as Application).registeredReceivers.filter { it.intentFilter.hasAction(action) }.map { it.broadcastReceiver }

    /** Runs the block while the stand-in server answers an empty list under the given key. */
    fun withEmptyList(key: String, block: () -> Unit) {
        val data = File.createTempFile("content", ".json")
        data.writeText(File("stubs/content-data.json").readText().replace(Regex("\"$key\": \\[[^\\]]*\\]"), "\"$key\": []"))
        System.setProperty("content.data", data.path)
        try {
            block()
        } finally {
            System.clearProperty("content.data")
        }
    }

    /** Stores what a first launch would have fetched from the server's data file. */
    fun seed() = db {
        it.categDao().insert(CategoryEntity(1, "رسوم متحركة"))
        it.categDao().insert(CategoryEntity(2, "أناشيد"))
        it.subcategDao().insert(SubCategoryEntity(1, "مغامرات", 1))
        it.subcategDao().insert(SubCategoryEntity(2, "حيوانات", 1))
        it.subcategDao().insert(SubCategoryEntity(3, "أناشيد الصباح", 2))
        it.channelDao().insert(ChannelEntity(1, "قناة الأطفال", 1))
        it.channelDao().insert(ChannelEntity(2, "قناة الأناشيد", 1))
        it.playlistDao().insert(PlayListEntity(1, "مغامرات البحر", "PLadventure1", "", 0, 1, 1, 0, "2"))
        it.playlistDao().insert(PlayListEntity(2, "عالم الحيوان", "PLanimals1", "", 0, 1, 2, 0, "1"))
        it.playlistDao().insert(PlayListEntity(3, "صباح الخير", "PLmorning1", "", 0, 2, 3, 0, "2"))
    }

    fun favourite(watchId: String, name: String = watchId) = db {
        it.videoDao().insert(VideoEntity(null, name, watchId, "", 0, "02:00", 1, 1, 1, 1))
    }

    /** Room refuses the main thread, so queries run on a worker. */
    fun <T> db(query: (AppDatabase) -> T): T {
        var result: T? = null
        val worker = Thread { result = query(AppDatabase(app)) }
        worker.start()
        worker.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
