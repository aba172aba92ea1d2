/*
 * Feeds a pager with fragments that also supply their own tab titles. The fragment list comes from
 * the supplied function and is then reused for count, items and titles.
 */
package com.bravozo

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SimplePagerAdapter<F>(context: Context, fragmentManager: FragmentManager, fragments: () -> List<F>) :
    FragmentPagerAdapter(fragmentManager)
        where F : Fragment, F : TabFragment {

    private val resources = context.resources

    /**
     * The function runs once, on first access, and the resulting list is kept for every later
     * call.
     */
    val fragments by lazy(fragments)

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * Each fragment builds its own title from the context's resources.
     */
    override fun getPageTitle(position: Int) = getItem(position).getTabTitle(resources)
}
