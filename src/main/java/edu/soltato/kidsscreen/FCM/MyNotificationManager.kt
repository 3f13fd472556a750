package edu.soltato.kidsscreen.FCM

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Shows a push notification that opens the given intent. The context is only read when a
 * notification is shown, so it may be built before a service has its context.
 */
class MyNotificationManager(context: Context) {
    var context: Context? = context

    companion object {
        const val CHANNEL = "push_channel"
        private const val SMALL_ID = 1001
    }

    fun showSmallNotification(title: String, message: String, intent: Intent) {
        val pendingIntent = PendingIntent.getActivity(
            context, SMALL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        MyNotifiy(context!!).show(CHANNEL, SMALL_ID, title, message, pendingIntent)
    }
}
