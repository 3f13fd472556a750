/*
 * Reads favourites from the database and refills the shared video list only for type "f" launches.
 * It then posts the list UI update to the UI thread.
 */
package edu.soltato.kidsscreen.views

import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase

class OnCreateDbLoader(private val activity: VideoActivity,val db: AppDatabase): Runnable {
    override fun run() {
        activity.initYotubeView()

        val favs = db.videoDao().findByFav()
        VideoActivity.videos.clear()
        if (activity.intent.extras.getString("type") == "f") {
            for (fav in favs) {
                VideoActivity.videos.add(fav)
            }
        }

        activity.runOnUiThread(OnCreateUiUpdate(activity))

    }
}
