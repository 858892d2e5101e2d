/*
 * Serves a caller-supplied list of walkthrough fragments to a ViewPager, one page per list entry,
 * in list order.
 */
package co.taltevio.hide.me.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughPagerAdapter
        extends FragmentPagerAdapter
{

    public List<Fragment> fragments = new ArrayList<>();

    public WalkthroughPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments)
    {
        super(fragmentManager);
        // Keeps a reference to the caller's list in place of the empty initial one, so later
        // changes to that list affect getCount and getItem.
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

}
