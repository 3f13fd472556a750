/*
 * Receives Firebase instance-ID token refreshes, saves the new token through SharedPrefManager and
 * announces it with a broadcast on the "myfcmbroadcast" action. updateToken records a login token
 * and then runs the same refresh path again.
 */
package edu.soltato.kidsscreen.FCM

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    internal var mContext: Context = this
    companion object {
        private var TAG = "MyFirebaseIIDService"
        val TokenBroadCast="myfcmbroadcast"
    }

    private var loginToken: String = ""

    override fun onTokenRefresh() {

        val refreshedToken = FirebaseInstanceId.getInstance().token
        // the token itself is kept out of the log
        Log.d(MyFirebaseInstanceIDService.TAG, "Refreshed token received")
        // Throws if no token is available yet, and in that case neither the save nor the broadcast
        // happens.
        storeToken(refreshedToken!!)
        // The intent carries no extras, so the token is only available from the stored preference.
        val registrationComplete = Intent(TokenBroadCast)
        applicationContext.sendBroadcast(registrationComplete)

    }

    fun storeToken(token: String) {
        SharedPrefManager.getInstance(applicationContext).saveDeviceToken(token)
    }

    fun tokennToast() {
        val token = FirebaseInstanceId.getInstance().token
        Toast.makeText(this, "" + token, Toast.LENGTH_SHORT).show()
    }

    private fun registerNotificationsToken(notificationsToken: String, loginToken: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            TODO("VERSION.SDK_INT < KITKAT")
        }

        if (loginToken == "") {
            return
        }


    }

    fun updateToken(token: String) {
        this.loginToken = token
        onTokenRefresh()
    }
}
