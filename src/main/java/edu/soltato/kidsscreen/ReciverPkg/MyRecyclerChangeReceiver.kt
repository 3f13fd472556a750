/*
 * Open broadcast receiver whose onReceive and up both return at once, so any broadcast delivered
 * to it has no effect.
 */
package edu.soltato.kidsscreen.ReciverPkg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class MyRecyclerChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
    }

    fun up() {

    }
}
