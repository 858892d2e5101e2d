/*
 * Backs the main tab bar with fragments taken from UIElements: VPN, servers and settings, plus an
 * IP check page only on TV builds, so there are 3 or 4 pages.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach the resumed state.
 * instantiateItem stores the fragment the manager returns, so the map follows restored instances.
 */
package com.android.vpn.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.vpn.constants.UIElements
import com.android.vpn.utils.BuildUtil

class TabBarPagerAdapter(fm: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = LinkedHashMap<Int, Fragment>()

    /**
     * These keys double as pager positions; HOME_TAB is 3 and is added only on TV, so positions
     * stay contiguous either way.
     */
    companion object {
        private const val VPN_TAB = 0
        private const val SERVERS_TAB = 1
        private const val SETTINGS_TAB = 2
        private const val HOME_TAB = 3
    }

    init {
        fragments[VPN_TAB] = UIElements.VPNFragment
        fragments[SERVERS_TAB] = UIElements.ServersFragment
        fragments[SETTINGS_TAB] = UIElements.SettingsFragment

        if (BuildUtil.isTVBuild())
            fragments[HOME_TAB] = UIElements.IPCheckFragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]!!
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        // Replaces the entry built in init whenever the manager returns a different, restored
        // instance.
        fragments[position] = fragment
        return fragment
    }
}
