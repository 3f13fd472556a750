package edu.soltato.kidsscreen.views

import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import kotlin.jvm.internal.Ref

/**
 * Fills the shared VideoActivity.videos from favourites, then posts OnCreateUiUpdate to the UI
 * thread.
 */
class OnCreateDbLoader(private val activity: VideoActivity,val db: Ref.ObjectRef<AppDatabase>): Runnable {
    override fun run() {
        (activity as VideoActivity).initYotubeView()

        val favs = db.element.videoDao().findByFav()
        if (activity.intent.extras.getString("type") == "f") {


        }
        // The list is cleared first, so any type other than "f" leaves it empty.
        VideoActivity.videos.clear()
        if (activity.intent.extras.getString("type") == "f") {
            for (it in favs) {
                VideoActivity.videos.add(it)
                if (it.watchId==activity.intent.extras.getString("id")) {
                }
            }
        }

        activity.runOnUiThread(OnCreateUiUpdate(activity))

    }
}
