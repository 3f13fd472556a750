/*
 * Gives DiffUtil the difference between old and new sub-category lists. Items match by id and
 * count as unchanged when their names are equal, so edits to other fields trigger no rebind.
 */
package edu.soltato.kidsscreen.Utils

import androidx.recyclerview.widget.DiffUtil

import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity

class SubcatDiffUtilCallBack(
    private val oldSubcats:ArrayList<SubCategoryEntity> ,
    private val newSubcats: ArrayList<SubCategoryEntity>
): DiffUtil.Callback(){
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldSubcats [oldItemPosition].id == newSubcats [newItemPosition].id

    }

    override fun getOldListSize(): Int {
        return oldSubcats.size
    }

    override fun getNewListSize(): Int {
        return newSubcats.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldSubcats [oldItemPosition].name == newSubcats [newItemPosition].name

    }

    /**
     * Passes on the default payload, so a changed item is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
