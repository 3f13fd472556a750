/*
 * Saves the push token through SharedPrefMngr under name "fcm" and key "token". getInstance builds
 * a new instance on every call, not a cached one.
 */
package edu.soltato.kidsscreen.FCM

import android.content.Context

import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

/**
 * Keeps the push token under "fcm"/"token".
 */
class SharedPrefManager private constructor(context: Context) {
    private val prefs = SharedPrefMngr(context)

    fun saveDeviceToken(token: String) {
        prefs.setSharedpref("fcm", "token", token)
    }

    companion object {
        fun getInstance(context: Context): SharedPrefManager {
            return SharedPrefManager(context)
        }
    }
}
