/*
 * Runs the app from launch inside Robolectric and asserts nothing. It starts ContentServer,
 * registers every content provider the manifest declares, and builds SplashActivity. It then keeps
 * advancing the main looper, builds each activity the app starts and saves a PNG of every screen,
 * until MainActivity is reached or a minute passes.
 */
package edu.soltato.kidsscreen

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import contentserver.ContentServer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.time.Duration

/**
 * The start, not a test: Robolectric plays Android's part. It starts the content server stand-in,
 * creates the manifest's providers, opens the launcher activity, runs the main looper and the clock,
 * starts each activity that the app asks for, and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private var shown = 0

    @Test
    fun start() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Each declared provider is built from its class name and registered under its authority
        // before any activity exists.
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>, provider.authority)
        }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity)
        // The loop uses a 60-second wall-clock deadline and also stops as soon as the current
        // activity is MainActivity.
        val end = System.currentTimeMillis() + 60000
        while (activity !is MainActivity && System.currentTimeMillis() < end) {
            run(Duration.ofMillis(500))
            val next = shadowOf(app).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            // Twenty 100 ms steps give the new screen two seconds of looper time before it is
            // drawn.
            repeat(20) { run(Duration.ofMillis(100)) }
            show(activity)
        }
    }

    private fun run(clock: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(clock)
        // The real sleep gives worker threads and the server time to answer between looper steps.
        Thread.sleep(50)
    }

    private fun show(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // shown is incremented first, so the files are numbered from 1 in the order the screens
        // appeared, for example 1-SplashActivity.png.
        val file = File("target/screens/${++shown}-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
