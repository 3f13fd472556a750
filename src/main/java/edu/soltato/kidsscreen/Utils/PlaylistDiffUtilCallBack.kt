/*
 * Tells RecyclerView's DiffUtil how an old and a new playlist list differ. Rows match when their
 * ids are equal, and a matched row counts as unchanged when its name is equal, so changes to other
 * fields are not reported.
 */
package edu.soltato.kidsscreen.Utils

import androidx.recyclerview.widget.DiffUtil

import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity

class PlaylistDiffUtilCallBack(
    private val oldPlaylists:ArrayList<PlayListEntity> ,
    private val newPlaylists: ArrayList<PlayListEntity>
): DiffUtil.Callback(){
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPlaylists [oldItemPosition].id == newPlaylists [newItemPosition].id


    }

    override fun getOldListSize(): Int {
        return oldPlaylists.size
    }

    override fun getNewListSize(): Int {
        return newPlaylists.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPlaylists [oldItemPosition].name == newPlaylists [newItemPosition].name

    }

    /**
     * Passes on the default payload, so a changed row is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
