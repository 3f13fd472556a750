/*
 * Volley string request that sends the playlist id kept in shared preferences and a fixed token as
 * form parameters, and hands results to the given listeners.
 */
package edu.soltato.kidsscreen.views

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr

class PlaylistRequest(
    val activity: VideoActivity,
    method: Int,
    requestUrl: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(
    method,
    requestUrl,
    listener,
    errorListener
) {
    /**
     * Volley uses these only for POST or PUT bodies, and it reads the preference again each time
     * it asks.
     */
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> =
            HashMap()
        params["playlist"] = SharedPrefMngr(activity)
            .getSharedPref("playlist", "id")
        params["token"] =
            "YOUR_API_TOKEN"
        return params
    }
}
