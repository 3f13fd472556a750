/*
 * An Android service that, on each start, reads a flag from private shared preferences and stops
 * itself when that flag is not set to the expected value.
 */
package soltato.children_tv.kidsscreen.Utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ServiceCheckIntrnet : Service(){

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(p0: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // stop the service unless the "fill" flag is set to "ok"
        val data = getSharedPreferences("data", MODE_PRIVATE)
        // When the key is missing, getString returns the null default, which also differs from
        // "ok" and so also stops the service.
        data.getString("fill", null).also { fill ->
            if (fill != "ok") {
                val intent = Intent(this, ServiceCheckIntrnet::class.java)
                stopService(intent)
                onDestroy()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }


}
