/*
 * Reads and writes string values in a named, app-private SharedPreferences file. Each method opens
 * the file by name on every call. Writes use commit, so they finish before the method returns.
 */
package edu.soltato.kidsscreen.SharedPrefPkg

import android.content.Context

class SharedPrefMngr(context: Context) {
    var context: Context? = context


    fun setSharedpref(name : String , key : String , value: String) {
        var sfmngr =context!!.getSharedPreferences(name, Context.MODE_PRIVATE)

        var editor = sfmngr.edit()
        editor.putString(key , value)
        editor.commit()

    }

    fun setMultiSharedpref(name: String , keyValue : HashMap<String , String>){
        var sfmngr =context!!.getSharedPreferences(name, Context.MODE_PRIVATE)

        var editor = sfmngr.edit()
        // All pairs go into one editor, so a single commit stores them together.
        for (map in keyValue.entries) {

            editor.putString(map.key,map.value )
        }

        editor.commit()
    }

    fun getSharedPref(name : String , key : String) : String{
        var sharedPreferences= context!!.getSharedPreferences(name, Context.MODE_PRIVATE)

        // A missing key comes back as an empty string, so it reads the same as a stored empty
        // value.
        return if (sharedPreferences.getString(key,null)==null)
            ""
        else
            sharedPreferences.getString(key,null)!!
    }

    fun getMultiSharedPref(name : String , keys : ArrayList<String>) : ArrayList<String?>{
        var sharedPreferences= context!!.getSharedPreferences(name, Context.MODE_PRIVATE)
        var list= ArrayList<String?>()
        // The results keep the order of the keys, with null for each key that is absent. An empty
        // key list gives an empty list.
        for (i in 0..keys.size-1){
            list.add( sharedPreferences.getString(keys[i],null))
        }
        return list
    }
}
