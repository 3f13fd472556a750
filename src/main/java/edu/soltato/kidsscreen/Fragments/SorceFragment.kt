/*
 * Shows the subcategories marked as favorite in a grid, or a not-found text when there are none.
 * onCreateView and refresh each query the favorites on a new thread, copy them into the shared
 * sources list on the UI thread, then rebuild the grid's adapter and layout manager. The floating
 * button loads every subcategory through getcats, which waits for its query thread, and passes
 * them to showdialog. Tapping the dialog's close text dismisses it and calls refresh with the
 * fragment's root view, so the grid is reloaded.
 */
package edu.soltato.kidsscreen.Fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import edu.soltato.kidsscreen.Adapters.Room.RecyclerChooseMyCatsAdapter
import edu.soltato.kidsscreen.R
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.Utils.Utility

import soltato.children_tv.kidsscreen.Adapters.Room.RecyclerMyCatsAdapter

class SorceFragment : Fragment() {

    companion object{
        /**
         * Shared by every instance of this fragment. Each load queries on a worker thread and
         * clears and refills it on the UI thread, and the adapters keep this same list object.
         */
        var sources: ArrayList<SubCategoryEntity> = arrayListOf()
        /**
         * Holds a new adapter over sources when the view is created and after each refresh that
         * finds favorites. The load in onCreateView binds its own local adapter to the grid, not
         * this one.
         */
        var custom: RecyclerMyCatsAdapter? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_sorce, container, false)
        // A new AppDatabase is built from the fragment's context on each load. context!! throws if
        // the fragment is not attached.
        val db = AppDatabase(context!!)

        custom = RecyclerMyCatsAdapter(sources, context!!)
        rootView.findViewById<FloatingActionButton>(R.id.fab_add_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showdialog(getcats(), context!!,rootView)
            }
        })

        // The query runs on a plain thread, and only the list and view updates are posted to the
        // UI thread. If activity is null when the query ends, nothing is posted and the grid keeps
        // its old state.
        Thread(object : Runnable {
            override fun run() {
                val favList = db.subcategDao().findByFav()
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Returns early when the fragment was detached while the query ran, so the
                        // context!! calls below are never reached in that case.
                        if (!isAdded) return
                        // Clearing before copying makes sources hold exactly the latest query
                        // result, with no entries left from an earlier load.
                        sources.clear()
                        for (item in favList) {
                            sources.add(item)
                        }
                        val columns: Int = Utility.calculateNoOfColumns(context!!, 100f)
                        // With zero favorites the grid is hidden and the not-found text is shown
                        // instead.
                        if (sources.size > 0) {

                            rootView.findViewById<RecyclerView>(R.id.rv_source)!!.visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_notfound).visibility =View.GONE
                            val custom = RecyclerMyCatsAdapter(
                                sources,
                                context!!
                            )
                            // The layout manager is replaced on every load, so the column count
                            // always follows the current result of calculateNoOfColumns.
                            rootView.findViewById<RecyclerView>(R.id.rv_source)!!.layoutManager = GridLayoutManager(
                                context!!, columns
                            )
                            rootView.findViewById<RecyclerView>(R.id.rv_source)!!.adapter = custom
                        } else {
                            rootView.findViewById<RecyclerView>(R.id.rv_source)!!.visibility = View.GONE
                            rootView.findViewById<TextView>(R.id.tv_notfound).visibility =View.VISIBLE
                        }
                    }
                })
            }
        }).start()

        return rootView
    }

    // The list is filled on a background thread, which is waited for before it is returned.
    fun getcats(): ArrayList<SubCategoryEntity> {
        val db = AppDatabase(context!!)
        val categorieslist = ArrayList<SubCategoryEntity>()
        val thread = Thread(object : Runnable {
            override fun run() {
                val list = db.subcategDao().getAll()
                categorieslist.clear()
                for (item in list) {
                    categorieslist.add(item)
                }
            }
        })
        thread.start()
        // join blocks the calling thread until the query ends, which here is the UI thread
        // handling the button click. It also makes the filled list visible to that thread. An
        // empty table gives an empty list.
        thread.join()
        return categorieslist
    }

    /**
     * Repeats the favorites load of onCreateView against the given view, but stores the new
     * adapter in the companion custom field.
     */
    fun refresh(view:View) {
        val db = AppDatabase(context!!)
        Thread(object : Runnable {
            override fun run() {
                val favList = db.subcategDao().findByFav()
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (!isAdded) return
                        sources.clear()
                        for (item in favList) {
                            sources.add(item)
                        }
                        val columns: Int = Utility.calculateNoOfColumns(context!!, 100f)
                        if (sources.size > 0) {

                            view.findViewById<RecyclerView>(R.id.rv_source)!!.visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_notfound).visibility =View.GONE
                            custom = RecyclerMyCatsAdapter(
                                sources,
                                context!!
                            )
                            view.findViewById<RecyclerView>(R.id.rv_source)!!.layoutManager = GridLayoutManager(
                                context!!, columns
                            )
                            view.findViewById<RecyclerView>(R.id.rv_source)!!.adapter = custom
                        } else {
                            view.findViewById<RecyclerView>(R.id.rv_source)!!.visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_notfound).visibility =View.VISIBLE
                        }
                    }
                })
            }
        }).start()
    }


    /**
     * Shows a grid of every subcategory to choose from.
     */
    fun showdialog(
        array: ArrayList<SubCategoryEntity>,
        context: Context,
        view: View
    ) {

        // Uses the one-argument calculateNoOfColumns, while the favorites grid passes 100f.
        val columns: Int = Utility.calculateNoOfColumns(context)
        val customDialog = AlertDialog.Builder(context)
        val customDialogView = layoutInflater.inflate(R.layout.custom_rv_choose_category, null)
        val customDialogRV = customDialogView.findViewById<RecyclerView>(R.id.rv_choose_category)
        // Shows the fragment's grid before the dialog opens. this.view!! throws if the fragment's
        // view no longer exists.
        this.view!!.findViewById<RecyclerView>(R.id.rv_source)!!.visibility = View.VISIBLE
        val custom =
            RecyclerChooseMyCatsAdapter(
                array,
                context
            )
        customDialogRV.layoutManager = GridLayoutManager(context, columns)
        customDialogRV.adapter = custom
        customDialog.setView(customDialogView)
        val simpleAlert = customDialog.create()
        simpleAlert.show()


        val tvclose:TextView = customDialogView.findViewById(R.id.tv_close)
        // Only this close text triggers refresh. If the dialog is dismissed any other way, the
        // grid stays as it is until the next load.
        tvclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                simpleAlert.dismiss()
                refresh(view)
            }
        })
    }
}
