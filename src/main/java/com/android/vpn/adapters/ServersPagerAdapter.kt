/*
 * Supplies three server pages in fixed order: all servers, streaming and multihop. Fragments built
 * in init serve getItem. instantiateItem replaces each map entry with the fragment the
 * FragmentManager returns, which may be a restored instance, so the map points at the live page.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.vpn.fragments.AllServersFragment
import com.android.vpn.fragments.MultihopServersFragment
import com.android.vpn.fragments.ServersBaseFragment
import com.android.vpn.fragments.StreamServersFragment

class ServersPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = LinkedHashMap<Int, ServersBaseFragment>()

    init {
        fragments[0] = AllServersFragment()
        fragments[1] = StreamServersFragment()
        fragments[2] = MultihopServersFragment()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): ServersBaseFragment {
        return fragments[position]!!
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as? ServersBaseFragment
        // The non-null assertion throws if the returned page is not a ServersBaseFragment.
        fragments[position] = fragment!!
        return fragment
    }
}
