/*
 * Applies Firebase data messages that describe changes to the local playlist and channel tables.
 * onMessageReceived turns the message's data map into a JSONObject and hands it to insertdata.
 * That method picks the table from "tbl" and the operation from "op" ("a" add, "u" update, "d"
 * delete), fills an entity from the message fields and runs the Room DAO call on a new thread.
 * After each write, that thread sends a "com.childrentv.playlist" or "com.childrentv.channel"
 * broadcast, and only playlist additions also post a notification.
 */
package edu.soltato.kidsscreen.FCM

import android.content.Intent
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import edu.soltato.kidsscreen.MainActivity
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private var TAG = "MyFirbaseMsgService"
        val TokenBroadCastmessage = "myfcmbroadcastmessage"
    }

    /**
     * Built with the service itself as context; sendPushNotification uses it.
     */
    val mNotificationManager:MyNotificationManager = MyNotificationManager(this)
    var intent: Intent?=null
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        Log.d(MyFirebaseMessagingService.TAG, "FROM:" + remoteMessage!!.from)
        // A message with an empty data map writes nothing to the database.
        if (remoteMessage.data.size > 0) {
            Log.d(MyFirebaseMessagingService.TAG, "FROM:" + remoteMessage.data.toString())
            try {
                insertdata(JSONObject(remoteMessage.data))
            } catch (e: JSONException) {
                Log.e(MyFirebaseMessagingService.TAG, "Bad data message: " + e.message)
            }
        }
        if (remoteMessage.notification != null) {
            val datajs = JSONObject(remoteMessage.data)
        }
    }
    fun insertdata(obj : JSONObject)
    {
        val notificationHelper = MyNotifiy(this)
        val db= AppDatabase(this)
        // "tbl" and "op" are required. getString throws JSONException when either is missing, and
        // nothing is written; onMessageReceived catches it. Unknown tbl or op values fall through
        // without any action.
        val tbl:String = obj.getString("tbl")
        val op:String = obj.getString("op")
        if(tbl=="playlist") {
            if (op == "a"){
                // The assignments below replace the fields read from the message; any field not
                // assigned keeps the placeholder constructor value.
                val data = PlayListEntity(0,"","","",1,1,1,1,"")
                // The values in the data map are strings; getInt parses numeric strings and throws
                // JSONException on anything else.
                data.id= obj.getInt("ID")
                data.catID= obj.getInt("catID")
                data.channelID= obj.getInt("channelID")
                data.name= obj.getString("name")
                data.plwatchID= obj.getString("watchID")
                data.itemcount= obj.getString("itemcount")
                data.thumbnailurl= obj.getString("thumbnail")
                // Posted on the calling thread before the insert starts, so it appears even if the
                // insert later fails.
                notificationHelper.showSecondChannelNotification("تم إضافة قائمة تشغيل جديدة", "" + data.name)
                Log.d("playlistadd",""+data.name)
                // Room DAO calls are kept off the calling thread. The broadcast is sent from the
                // worker thread only after the DAO call returns, so a receiver that reloads sees
                // the change.
                val writeThread = Thread(Runnable {
                    db.playlistDao().insert(data)
                    Log.d("devmydata",""+data.name+"\ttbl"+tbl+"\top:"+op)
                    val intent = Intent()
                    intent.action = "com.childrentv.playlist"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }
            // An update needs the same fields as an add but posts no notification.
            if (op == "u"){
                val data = PlayListEntity(0,"","","",1,1,1,1,"")
                data.id= obj.getInt("ID")
                data.catID= obj.getInt("catID")
                data.channelID= obj.getInt("channelID")
                data.name= obj.getString("name")
                data.plwatchID= obj.getString("watchID")
                data.itemcount= obj.getString("itemcount")
                data.thumbnailurl= obj.getString("thumbnail")

                val writeThread = Thread(Runnable {
                    db.playlistDao().update(data)
                    Log.d("devmydata",""+data.name+"\ttbl"+tbl+"\top:"+op)
                    val intent = Intent()
                    intent.action = "com.childrentv.playlist"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }
            if(op=="d")
            {
                // A delete reads only ID; every other field keeps its constructor value.
                val data = PlayListEntity(0,"","","",1,1,1,1,"")
                data.id= obj.getInt("ID")
                val writeThread = Thread(Runnable {
                    db.playlistDao().delete(data)
                    val intent = Intent()
                    //*** set the custom action ***//
                    intent.action = "com.childrentv.playlist"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }

        }
        else if(tbl=="channel") {
            if (op == "a"){
                // Channel operations read only ID, name and thumbnail, and none of them posts a
                // notification.
                val data = ChannelEntity(0,"",1,1,"")
                data.id= obj.getInt("ID")
                data.name= obj.getString("name")
                data.thumbnail= obj.getString("thumbnail")
                val writeThread = Thread(Runnable {
                    db.channelDao().insert(data)
                    val intent = Intent()
                    intent.action = "com.childrentv.channel"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }
            if (op == "u"){
                val data = ChannelEntity(0,"",1,1,"")
                data.id= obj.getInt("ID")
                data.name= obj.getString("name")
                data.thumbnail= obj.getString("thumbnail")
                val writeThread = Thread(Runnable {
                    db.channelDao().update(data)
                    val intent = Intent()
                    intent.action = "com.childrentv.channel"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }
            if(op=="d")
            {
                // As with playlists, a channel delete reads only ID from the message.
                val data = ChannelEntity(0,"",1,1,"")
                data.id= obj.getInt("ID")
                val writeThread = Thread(Runnable {
                    db.channelDao().delete(data)
                    val intent = Intent()
                    //*** set the custom action ***//
                    intent.action = "com.childrentv.channel"
                    sendBroadcast(intent)
                })
                writeThread.start()
            }

        }
    }
    /**
     * Shows the whole JSON text through mNotificationManager, with an intent that opens
     * MainActivity.
     */
    fun sendPushNotification(title:String,msg:String,tbl:String,op:String,json: JSONObject) {
        Log.e(TAG, "Notification JSON " + json.toString())
        val intent = Intent(this, MainActivity::class.java)
        mNotificationManager.showSmallNotification(json.toString(), "", intent)
    }
}
