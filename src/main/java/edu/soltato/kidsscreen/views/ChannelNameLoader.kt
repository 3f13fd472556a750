package edu.soltato.kidsscreen.views

import android.app.Activity
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import kotlin.jvm.internal.Ref

internal class ChannelNameLoader(val adapter: VideoActivity.RecyclerRoomVideoPlayAdapter, val db: Ref.ObjectRef<*>, val position : Int, val holder: VideoActivity.RecyclerRoomVideoPlayAdapter.ViewHolder?): Runnable {

    override fun run() {
        // Runs off the UI thread, so the database lookup happens here and only the text update is
        // posted back.
        val channel = (db.element as AppDatabase).channelDao().findByID((adapter.videos[position] as VideoEntity).channelID)
        (adapter.context as Activity).runOnUiThread {
            // A holder rebound to another row meanwhile keeps that row's name.
            if (holder!!.adapterPosition != position) return@runOnUiThread
            if (channel != null) {
                holder!!.ch_name.setText("" + channel.name)
            } else {
                // Cleared when no channel matches, so a reused holder does not keep an earlier
                // name.
                holder!!.ch_name.setText("")
            }
        }
    }

}
