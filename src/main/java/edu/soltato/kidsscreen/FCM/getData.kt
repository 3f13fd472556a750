/*
 * Downloads catalogue data (categories, subcategories, channels, playlists) and a key/iv pair from
 * remote endpoints with Volley POST requests, and stores them in the Room database and in shared
 * preferences. Each fetch method checks connectivity, opens a progress dialog, sends a
 * JsonPostRequest on a new request queue and reads the "data" array in its listener. The catalogue
 * fetches then insert rows not already present on a background thread and set an "ok" flag under
 * the "data" preferences. getalldata reads those flags so it fetches only what is missing, then
 * after a delay writes the shared companion lists to the database and opens MainActivity.
 */
package edu.soltato.kidsscreen.FCM

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Toast

import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import edu.soltato.kidsscreen.MainActivity
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DAO.CategDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.ChannelDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.PlaylistDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.VideoDAO
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr
import edu.soltato.kidsscreen.Utils.CheckIntrnet
import edu.soltato.kidsscreen.Utils.ProgressAC

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the Context and the Room handles that every method uses; getalldata casts the context to
 * Activity, so it must be one for that method.
 */
class getData(context: Context) {
    /**
     * Nullable only by declaration: init assigns it before anything else runs, and every method
     * dereferences it with !!.
     */
    var context: Context? =null
    var db: AppDatabase? =null
    /**
     * These DAO fields are filled by initdb, but the fetch methods call db!!.xxxDao() again
     * instead of using them. No field holds the subcategory DAO.
     */
    var daochannel: ChannelDAO? =null
    var daoplaylist: PlaylistDAO? =null
    var daocategory: CategDAO? =null
    var daovideo: VideoDAO? =null

    init {
        this.context=context
        // initdb dereferences context, so it has to run after the assignment above; in the other
        // order it would throw on context!!.
        initdb()

    }

    fun initdb() {
        // Each getData instance constructs its own AppDatabase and takes its DAOs from it.
        db = AppDatabase(context!!)
        daocategory = db!!.categDao()
        daochannel = db!!.channelDao()
        daoplaylist = db!!.playlistDao()
        daovideo = db!!.videoDao()
    }

    companion object
    {
     // These four lists are shared by every getData instance. getalldata inserts every element of
     // them into Room without the findByID check the fetch methods use, and nothing in this class
     // adds to them.
     var categories:ArrayList<CategoryEntity> = ArrayList<CategoryEntity>()
     var subcategories:ArrayList<SubCategoryEntity> = ArrayList<SubCategoryEntity>()
     var channels:ArrayList<ChannelEntity> = ArrayList<ChannelEntity>()
     var playlists:ArrayList<PlayListEntity> = ArrayList<PlayListEntity>()

    }

    fun checkkey() {
        val msharepref = SharedPrefMngr(context!!)
        // Both values come from the "setkey" preferences that getKey writes.
        val k = msharepref.getSharedPref("setkey", "k")
        val iv = msharepref.getSharedPref("setkey", "iv")
        // fetch the key again when a key is stored but its iv is too short
        if (k != "" && iv.length < 15) {
            // For example, a non-empty k with an 8-character iv calls getKey, while an empty k
            // never does, whatever iv holds.
            getKey()
        }
    }


    fun getChannels() {
        // When offline, only a toast is shown and nothing is sent. When online, the dialog opened
        // below stays up until one of the two listeners dismisses it.
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.channel
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                // If this listener throws a JSONException, for example because "data" is missing,
                // JsonPostRequest turns it into a ParseError, so the error listener shows its
                // toast and closes the dialog.
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        for (i in 0 until jsonObject.getJSONArray("data").length()) {
                            val channel = jsonObject.getJSONArray("data").getJSONObject(i)
                        }
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {

                    override protected fun getParams(): MutableMap<String, String> {
                        // These entries are sent as form fields of the POST body.
                        val params: MutableMap<String, String> = HashMap()
                        params["key"] = "YOUR_API_KEY"
                        return params
                    }
                }
                // A new RequestQueue is created on every call. The listeners run later, after this
                // method has returned, so the catch below covers only building and enqueuing the
                // request.
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    fun getKey() {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            // No progress dialog is shown here, so the error toast is the only feedback the user
            // gets.
            val url = remote.key

            try {
                val stringRequest: StringRequest = object : JsonPostRequest(
                    url,
                    Response.Listener<String> { response ->
                        val jsonObject = JSONObject(response)

                        val msharepref = SharedPrefMngr(context!!)
                        // Reads only the first element of "data". An empty array throws
                        // JSONException here, nothing is stored and the error listener runs.
                        val k: String = jsonObject.getJSONArray("data")
                            .getJSONObject(0).getString("k")
                        val iv: String = jsonObject.getJSONArray("data")
                            .getJSONObject(0).getString("iv")
                        val data = HashMap<String, String?>()
                        data["k"] = k
                        data["iv"] = iv
                        // Both values are written only after both reads have succeeded. A response
                        // without "iv" throws first and leaves the stored pair unchanged.
                        msharepref.setSharedpref("setkey", "k", k)
                        msharepref.setSharedpref("setkey", "iv", iv)
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                    }) {
                    override fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap<String, String>()
                        params["key"] = "YOUR_API_KEY"
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    fun getPlaylists() {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.playlist
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        val jsonArray = jsonObject.getJSONArray("data")
                        // The loop runs on its own thread, so the listener returns at once. An
                        // exception thrown in this thread, such as a non-numeric "ID", is no
                        // longer seen by JsonPostRequest and never reaches the error listener.
                        Thread(Runnable {
                            for (i in 0 until jsonArray.length()) {
                                val playlistDetail = jsonArray.getJSONObject(i)
                                // The constructor arguments are placeholders. The fields assigned
                                // below overwrite them, and any field not assigned keeps what was
                                // passed here.
                                val playlist = PlayListEntity(null, "", "", "", R.drawable.ic_logo, 1, 1, 0, "")
                                // "ID" arrives as a string and is parsed: "12" gives 12, while ""
                                // or "12a" throws NumberFormatException before the inner try is
                                // reached.
                                playlist.id = playlistDetail.getString("ID").toInt()
                                playlist.plwatchID = playlistDetail.getString("playlistId")
                                playlist.name = playlistDetail.getString("name")
                                playlist.thumbnailurl = playlistDetail.getString("thumbnails")
                                // getInt also accepts a numeric string, so "3" gives 3 just as the
                                // number 3 does.
                                playlist.channelID = playlistDetail.getInt("channelID")
                                playlist.catID = playlistDetail.getInt("categoryID")
                                playlist.itemcount = playlistDetail.getString("itemcount")
                                try {
                                    // A row is inserted only when no row with this ID exists. An
                                    // ID already stored is skipped, not updated, so later server
                                    // changes to its name or thumbnail are not picked up. A DAO
                                    // exception is swallowed and the loop moves on to the next
                                    // item.
                                    if (db!!.playlistDao()
                                            .findByID(playlistDetail.getString("ID")
                                                .toInt()) == null
                                    ) {
                                        db!!.playlistDao().insert(playlist)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            // The flag is set only for a non-empty array, once the inserts above
                            // have run. An empty response leaves it "" so the next getalldata
                            // fetches again.
                            if (jsonArray.length() > 0) {
                                val msharepref = SharedPrefMngr(context!!)
                                msharepref.setSharedpref("data", "playlist", "ok")
                            }
                        }).start()
                        // This runs right after start(), so the dialog closes before the inserts
                        // have finished.
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {

                    override fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        val msharepref = SharedPrefMngr(context!!)
                        // Sends the "id" value stored under the "playlist" preferences; nothing in
                        // this class writes that value.
                        params["playlist"] = msharepref.getSharedPref("playlist", "id")
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    fun getCategory() {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.category
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        val jsonArray = jsonObject.getJSONArray("data")
                        Thread(Runnable {
                            for (i in 0 until jsonArray.length()) {
                                val categoryDetail = jsonArray.getJSONObject(i)
                                val category = CategoryEntity(null, "", R.drawable.ic_logo)
                                // The id is assigned here from the parsed ID, so category.id!!
                                // below reads a value that was just set.
                                category.id = categoryDetail.getString("ID").toInt()
                                category.name = categoryDetail.getString("name")
                                try {
                                    // Same rule as for playlists: an existing ID is skipped, and a
                                    // failing DAO call is ignored.
                                    if (db!!.categDao().findByID(category.id!!) == null) {
                                        db!!.categDao().insert(category)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            if (jsonArray.length() > 0) {
                                val msharepref = SharedPrefMngr(context!!)
                                // As with the playlist flag, it is set only after a loop over a
                                // non-empty array.
                                msharepref.setSharedpref("data", "cat", "ok")
                            }
                        }).start()
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {
                    override fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        // This endpoint receives an empty form.
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    fun getsubCategory() {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.subcategory
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        val jsonArray = jsonObject.getJSONArray("data")
                        Thread(Runnable {
                            for (i in 0 until jsonArray.length()) {
                                val subcategoryDetail = jsonArray.getJSONObject(i)
                                val sub = SubCategoryEntity(null, "", 0, R.drawable.ic_logo, "")
                                sub.id = subcategoryDetail.getString("ID").toInt()
                                sub.name = subcategoryDetail.getString("name")
                                // catID is also sent as a string and parsed the same way as ID,
                                // with the same NumberFormatException on bad input.
                                sub.catID = subcategoryDetail.getString("catID").toInt()
                                sub.thumbnail = subcategoryDetail.getString("thumbnail")
                                try {
                                    // The subcategory DAO is reached only through db, since no
                                    // field caches it.
                                    if (db!!.subcategDao()
                                            .findByID(subcategoryDetail.getString("ID")
                                                .toInt()) == null
                                    ) {
                                        db!!.subcategDao().insert(sub)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            if (jsonArray.length() > 0) {
                                val msharepref = SharedPrefMngr(context!!)
                                // Once this flag is "ok", getalldata no longer calls
                                // getsubCategory.
                                msharepref.setSharedpref("data", "subcat", "ok")
                            }
                        }).start()
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {
                    override fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Uses the same endpoint as getChannels, but this method stores the channels and sends no form
     * fields.
     */
    fun getChannel() {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.channel
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        val jsonArray = jsonObject.getJSONArray("data")
                        Thread(Runnable {
                            for (i in 0 until jsonArray.length()) {
                                val channelDetail = jsonArray.getJSONObject(i)
                                val channelEntity =
                                    ChannelEntity(null, "", 1, R.drawable.ic_logo, "")
                                channelEntity.id = channelDetail.getString("ID").toInt()
                                channelEntity.name = channelDetail.getString("name")
                                channelEntity.thumbnail = channelDetail.getString("thumbnail")
                                try {
                                    // Duplicate IDs are skipped here; an existing channel is not
                                    // updated.
                                    if (db!!.channelDao().findByID(channelEntity.id!!) == null) {
                                        db!!.channelDao().insert(channelEntity)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            if (jsonArray.length() > 0) {
                                val msharepref = SharedPrefMngr(context!!)
                                // Set only after a non-empty response has been looped over, so an
                                // empty array leads to another fetch on the next getalldata.
                                msharepref.setSharedpref("data", "channel", "ok")
                            }
                        }).start()
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {
                    override fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * For example, with cat set to "ok" and the other three flags "", after 9000 ms this calls
     * getChannel, getsubCategory and getPlaylists, inserts the companion lists, starts
     * MainActivity and finishes the current Activity.
     */
    fun getalldata() {
        // Handler() uses the calling thread's Looper, so this method must be called on a thread
        // that has one, such as the main thread.
        val msharepref = SharedPrefMngr(context!!)
        // The flags are read now, not when the delayed task runs. If cat is "" now and some other
        // call sets it to "ok" after 5 s, getCategory still runs at 9 s, and its inserts then skip
        // the existing IDs.
        val cat = msharepref.getSharedPref("data", "cat")
        val channel = msharepref.getSharedPref("data", "channel")
        val subcat = msharepref.getSharedPref("data", "subcat")
        val playlist = msharepref.getSharedPref("data", "playlist")
        // after a delay, fetch whatever was not saved yet, store the cached lists and open the main screen
        Handler().postDelayed(Runnable {
            // Each fetch only enqueues a request and returns, so the responses and their inserts
            // arrive after MainActivity has already been started.
            if (cat == "") getCategory() // if cat is empty
            if (channel == "") getChannel() // if channel is empty
            if (subcat == "") getsubCategory() // if subcat is empty
            if (playlist == "") getPlaylists() // if playlist is empty
            // These inserts have no findByID check, so what happens for an ID already stored
            // depends on the DAO's insert conflict handling.
            Thread(Runnable {
                for (category in categories) {
                    db!!.categDao().insert(category)
                }
                for (subCategory in subcategories) {
                    db!!.subcategDao().insert(subCategory)
                }
                for (channel in channels) {
                    db!!.channelDao().insert(channel)
                }
                for (playList in playlists) {
                    db!!.playlistDao().insert(playList)
                }
            }).start()
            // Nothing waits for the insert thread or the requests. The cast on the next line
            // throws ClassCastException if context is not an Activity.
            context!!.startActivity(Intent(context!!, MainActivity::class.java))
            (context as Activity).finish()
        }, 9000)
    }

    /**
     * Sends the key and pid to the video endpoint; pid is passed on as it is, even when empty.
     */
    fun getVideos(pid: String) {
        if (CheckIntrnet(context!!).isConnectingToInternet()) {
            val url = remote.video
            try {
                val progressAC = ProgressAC(context!!)
                progressAC.create()
                val stringRequest: StringRequest = object : JsonPostRequest(url,
                    Response.Listener<String> { response: String? ->
                        val jsonObject = JSONObject(response)
                        for (i in 0 until jsonObject.getJSONArray("data").length()) {
                            val video = jsonObject.getJSONArray("data").getJSONObject(i)
                        }
                        progressAC.dismess()
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(context, "فشل في جلب  البيانات  حاول مرة أخرى", Toast.LENGTH_LONG).show()
                        progressAC.dismess()
                    }) {

                    override protected fun getParams(): MutableMap<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        params["key"] = "YOUR_API_KEY"
                        params["playlist"] = pid
                        return params
                    }
                }
                val requestQueue: RequestQueue = Volley.newRequestQueue(context)
                requestQueue.add(stringRequest)
            } catch (ex: Exception) {
            }
        } else {
            Toast.makeText(context, "عفوا , لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * A POST whose listener reads the answer as JSON. A body that isn't the expected JSON goes to the
 * error listener, like a failed request, instead of throwing on the main thread.
 */
private open class JsonPostRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Only JSONException is converted into an error. Any other exception from the listener, such
     * as NumberFormatException, still propagates from deliverResponse.
     */
    override fun deliverResponse(response: String?) =
        try { super.deliverResponse(response) } catch (e: JSONException) { deliverError(ParseError(e)) }
}
