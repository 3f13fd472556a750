/*
 * Handles a tap on a video card. With a connection, it records the row as VideoActivity's current
 * position, expands that card, shows its play area, refreshes the list, calls the activity's
 * gone() and plays the row's watch id. Offline, it only shows a short toast.
 */
package edu.soltato.kidsscreen.views

import android.view.View
import android.widget.Toast

internal class VideoCardClickListener(val adapter: VideoActivity.RecyclerRoomVideoPlayAdapter, val position : Int, val holder: VideoActivity.RecyclerRoomVideoPlayAdapter.ViewHolder?): View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.isConnectingToInternet) {
            // The position is stored on VideoActivity rather than on this listener, so every row's
            // listener writes to and reads the same value.
            VideoActivity.currPosition = position

            if (position == VideoActivity.currPosition) {
                holder!!.ll_play.setVisibility(View.VISIBLE)
                // Heights are in pixels; the changed layout params take effect on the layout pass
                // that notifyDataSetChanged triggers.
                holder.cardvideo.getLayoutParams().height = 300
            } else {
                holder!!.ll_play.setVisibility(View.GONE)
                holder.cardvideo.getLayoutParams().height = 240
            }
            adapter.notifyDataSetChanged()
            adapter.activity.gone()
            if (adapter.activity.getIntent().getExtras().getString("type") == "f")
                adapter.activity.playvideo(adapter.videos[position].watchId)
            else
                adapter.activity.playvideo(adapter.videos[position].watchId)
        } else {
            Toast.makeText(
                adapter.context,
                "لا يتوفر اتصال بالإنترنت",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
