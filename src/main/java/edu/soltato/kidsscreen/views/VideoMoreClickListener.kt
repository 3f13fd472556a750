/*
 * Builds and shows the overflow menu for one video row, anchored at its more icon. A background
 * thread checks whether a row with the video's watch id is stored, then on the UI thread shows
 * either the favourite or the unfavourite entry, with share always visible. Each entry inserts or
 * deletes the stored row on its own thread, then broadcasts a refresh action.
 */
package edu.soltato.kidsscreen.views

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity

internal class VideoMoreClickListener(val adapter: VideoActivity.RecyclerRoomVideoPlayAdapter, val holder: VideoActivity.RecyclerRoomVideoPlayAdapter.ViewHolder?, val position : Int): View.OnClickListener {
    override fun onClick(p0: View?) {
        val popup: PopupMenu = PopupMenu(adapter.context, holder?.iv_more)
        //inflating menu from xml resource
        popup.inflate(R.menu.menu_videomore)


        val db = AppDatabase(adapter.context!!)
        // Starts as a non-null dummy entity; the lookup below overwrites it with the stored row or
        // null, and the unfavourite handler deletes whatever value it holds when its thread runs.
        var fav : VideoEntity? = VideoEntity(null,"","","",0,"",1,1,1,1)

        Thread(Runnable {
            fav = db.videoDao().findByWatchID(adapter.videos[position].watchId)
            (adapter.context as Activity).runOnUiThread {
                // Example: a video already stored shows Unfavourite and Share, while one not
                // stored shows Favourite and Share.
                if (fav != null) {
                    popup.menu.findItem(R.id.menu_video_unfav).setVisible(true)
                    popup.menu.findItem(R.id.menu_video_fav).setVisible(false)
                    popup.menu.findItem(R.id.menu_video_share).setVisible(true)
                } else {
                    popup.menu.findItem(R.id.menu_video_unfav).setVisible(false)
                    popup.menu.findItem(R.id.menu_video_fav).setVisible(true)
                    popup.menu.findItem(R.id.menu_video_share).setVisible(true)
                }
            }

        }).start()

        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_video_fav -> {
                    // The insert runs in the background and stores the video as a favourite
                    // (fav 1); the refresh broadcast goes out once it is written, the toast at once.
                    Thread(Runnable {
                        val dao = db.videoDao()
                        // copy builds a new object, so the item in the adapter's list keeps its
                        // own fav value.
                        dao.insert(adapter.videos[position].copy(fav = 1))
                        val intent = Intent()
                        intent.setAction("com.childrentv.refresh")
                        adapter.context!!.sendBroadcast(intent)
                    }).start()

                    Toast.makeText(adapter.context, "تمت الإضافة إلى المضلة", Toast.LENGTH_LONG)
                        .show()


                }
                R.id.menu_video_unfav -> {

                    // The row on screen came from the server and has no id, so the stored row
                    // found above is the one deleted.
                    Thread(Runnable {
                        val dao = db.videoDao()
                        dao.delete(fav!!)
                        val intent = Intent()
                        intent.setAction("com.childrentv.refresh")
                        adapter.context!!.sendBroadcast(intent)
                    }).start()

                    Toast.makeText(adapter.context, "تمت الإزالة من المضلة", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Returning true marks every click as handled, including items with no branch here.
            true
        })

        // force the popup menu to show its item icons
        try {
            val popupFild = PopupMenu::class.java
                .getDeclaredField("mPopup")

            popupFild.setAccessible(true)

            // javaClass is the helper's runtime class, and getDeclaredMethod searches only that
            // class, not its superclasses.
            val menuPopupHelper: Any = popupFild.get(popup)
            val classPopupHelper = menuPopupHelper.javaClass
            // Boolean.TYPE is the primitive boolean class, so the lookup matches a
            // setForceShowIcon(boolean) parameter, not one taking java.lang.Boolean.
            val setForcedIcons = classPopupHelper.getDeclaredMethod(
                "setForceShowIcon", *arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            )
            setForcedIcons.invoke(
                menuPopupHelper, *arrayOf<Any>(true)
            )
        } catch (e: Exception) {
            // If the field or method is absent on the running platform, the failure is only logged
            // and the menu keeps its default icon handling.
            e.printStackTrace()
        } finally {
            // The finally block shows the menu whether reflection worked or not, possibly before
            // the background lookup has set the items' visibility.
            popup.show()
        }

    }

}
