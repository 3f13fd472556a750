/*
 * Reports whether the device has a connected network by asking the connectivity service through
 * the held context's application context.
 */
package edu.soltato.kidsscreen.Utils

import android.content.Context
import android.net.ConnectivityManager

class CheckIntrnet(context: Context) {
    var context: Context? = context

    fun isConnectingToInternet(): Boolean {
        val connectivity = context!!.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, as when offline, the safe call gives null, so the check returns
        // false instead of failing.
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}
