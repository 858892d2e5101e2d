/*
 * Pages through a caller-supplied list of walkthrough fragments in list order; the count and the
 * pages come straight from that list, which the adapter holds without copying.
 */
package com.android.vpn.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WalkthroughPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment>? = fragments

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }
}
