/*
 * Looks up, on whatever thread runs it, the channel for one adapter row by that row's channel id.
 * It then posts to the UI thread to show the channel's name in the row's holder, or to blank it
 * when no channel is found.
 */
package edu.soltato.kidsscreen.views

import android.app.Activity
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase

internal class ChannelNameLoader(val adapter: VideoActivity.RecyclerRoomVideoPlayAdapter, val db: AppDatabase, val position : Int, val holder: VideoActivity.RecyclerRoomVideoPlayAdapter.ViewHolder?): Runnable {

    override fun run() {
        val channel = db.channelDao().findByID(adapter.videos[position].channelID)
        (adapter.context as Activity).runOnUiThread {
            // A holder rebound to another row meanwhile keeps that row's name.
            if (holder!!.adapterPosition != position) return@runOnUiThread
            if (channel != null) {
                holder!!.ch_name.setText("" + channel.name)
            } else {
                holder!!.ch_name.setText("")
            }
        }
    }

}
