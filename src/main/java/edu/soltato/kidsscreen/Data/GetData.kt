/*
 * Builds a YouTube Data API playlistItems request for one playlist, fetches it on a background
 * AsyncTask, and turns the JSON reply into VideoEntity objects. The constructor fixes the URL and
 * context, and exeute starts the task and returns the videos field as it stands at that moment.
 * The task shows a ProgressAC before the request and dismisses it after parsing. Parsing happens
 * on the main thread in onPostExecute, which replaces videos with the parsed list.
 */
package edu.soltato.kidsscreen.Data

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity
import edu.soltato.kidsscreen.Utils.ProgressAC

import java.io.IOException

import org.apache.http.HttpEntity
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import org.json.JSONException
import org.json.JSONObject

class GetData(context: Context,playlist:String) {
    var Playlist_GET_URL: String = ""
    var context: Context?
    var videos = ArrayList<VideoEntity>()
    fun initListvid(list:ArrayList<VideoEntity>)
    {
        this.videos=list
    }

    init {
        // maxResults=40 caps one reply at 40 items, and no page token is ever sent, so only the
        // first page of a longer playlist is fetched.
        Playlist_GET_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + playlist + "&maxResults=40&key=YOUR_API_KEY"
        this.context = context
    }
    fun exeute():ArrayList<VideoEntity> {
        RequestYoutubeAPI().execute()
        return videos
    }

    private inner class RequestYoutubeAPI : AsyncTask<Void, String, String>() {
        /**
         * The non-null assertion cannot fail here because the constructor always assigns context
         * from a non-null parameter.
         */
        var progressAC:ProgressAC= ProgressAC(context!!)
        override fun onPreExecute() {
            progressAC.create()
            super.onPreExecute()
        }
        /**
         * Returns the raw response body, or null when the request throws IOException, in which
         * case onPostExecute skips parsing.
         */
        override fun doInBackground(vararg params: Void?): String? {
            val httpClient = DefaultHttpClient()
            val httpGet = HttpGet(Playlist_GET_URL)
            // the API key is left out of the log
            Log.e("URL",Playlist_GET_URL.substringBefore("&key="))

            try
            {
                val response = httpClient.execute(httpGet)
                val entity: HttpEntity? = response.entity
                // The body is returned whatever the HTTP status, so an error reply from the API
                // also reaches the parser.
                return EntityUtils.toString(entity)
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(response: String?) {
            super.onPostExecute(response)
            var jsonObj: JSONObject
            if(response!=null) {
                try {
                    jsonObj = JSONObject(response)
                    Log.e("response", jsonObj.toString())
                    Log.e("response", response.toString())
                    // An error-shaped reply with no "items" key parses to an empty list, which
                    // replaces videos. Any exception thrown here leaves videos unchanged.
                    videos= parseVideoEntityListFromResponse(jsonObj)
                    initListvid(videos)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs on every path, including a null response, so the progress view never stays
            // open.
            progressAC.dismess();
        }

    }

    /**
     * Keeps only items whose kind is "youtube#playlistItem". Each kept item becomes a VideoEntity
     * with name, thumbnailurl and watchId taken from its snippet and every other field left at the
     * constructor value. A JSONException stops the whole loop, but entities added before it are
     * still returned.
     */
    fun parseVideoEntityListFromResponse(jsonObject: JSONObject): ArrayList<VideoEntity> {
        val videoEntities: ArrayList<VideoEntity> = ArrayList<VideoEntity>()

        if (jsonObject.has("items")) {
            try {
                val jsonArray = jsonObject.getJSONArray("items")
                var item: JSONObject
                for (i in 0 until jsonArray.length()) {
                    item = jsonArray.getJSONObject(i)
                    if (item.has("kind")) {
                        if (item.getString("kind") == "youtube#playlistItem") {
                            val entity = VideoEntity(1,"","","",0,"",0,1,1)
                            val jsonSnippet = item.getJSONObject("snippet")
                            // A snippet without resourceId yields an empty watchId rather than an
                            // error.
                            var indexWatch = ""
                            if (jsonSnippet.has("resourceId")) {
                                val resourceId = jsonSnippet.getJSONObject("resourceId")
                                indexWatch = resourceId.getString("videoId")
                            }
                            val title = jsonSnippet.getString("title")
                            val description = jsonSnippet.getString("description")
                            val publishedAt = jsonSnippet.getString("publishedAt")

                            // thumbnails.high is required: if it is missing, getJSONObject throws
                            // and ends the loop at this item.
                            val thumbnails = jsonSnippet.getJSONObject("thumbnails")
                            val high = thumbnails.getJSONObject("high")
                            val hurl = high.getString("url")
                            entity.name=title
                            entity.thumbnailurl=hurl
                            entity.watchId=indexWatch

                            videoEntities.add(entity)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return videoEntities
    }

}
