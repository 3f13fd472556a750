/*
 * Builds and posts notifications. show first creates the named channel where the platform has
 * channels, then builds an auto-cancelling notification with the app logo, title, text and
 * optional tap intent, and posts it under the given id. showSecondChannelNotification is show on
 * its own channel with no tap intent.
 */
package edu.soltato.kidsscreen.FCM

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import edu.soltato.kidsscreen.R

/**
 * Shows the new-content notifications on their own channel.
 */
class MyNotifiy(context: Context) {
    var context: Context? = context

    companion object {
        const val SECOND_CHANNEL = "second_channel"
        /**
         * This id is fixed, so a second-channel notification replaces the one still showing
         * instead of adding another.
         */
        private const val SECOND_ID = 1002
    }

    fun showSecondChannelNotification(title: String, body: String) {
        show(SECOND_CHANNEL, SECOND_ID, title, body, null)
    }

    /**
     * Posts a notification on the given channel, creating the channel first where Android has them.
     */
    fun show(channel: String, id: Int, title: String, text: String, contentIntent: PendingIntent?) {
        val manager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 (API 26). Creating a channel id that already exists does
        // not add a second channel, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channel, context!!.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context!!, channel)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }
}
