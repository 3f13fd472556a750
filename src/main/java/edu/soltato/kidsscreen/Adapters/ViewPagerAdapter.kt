/*
 * Backs a tabbed pager with two parallel lists, so the fragment and title at the same index form
 * one page. Pages are added through addFragment.
 */
package edu.soltato.kidsscreen.Adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter
    (fraManager: FragmentManager) : FragmentPagerAdapter(fraManager) {
    // Must stay the same length as tabTitles, because getCount uses this size and getPageTitle
    // reads the same index.
    var fragments: ArrayList<Fragment>
    var tabTitles: ArrayList<String>
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        tabTitles.add(title)
    }

    init {
        fragments = ArrayList()
        tabTitles = ArrayList()
    }
}
