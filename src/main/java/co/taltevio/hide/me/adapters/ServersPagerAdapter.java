/*
 * Supplies two pages to a ViewPager through FragmentPagerAdapter: all servers at 0 and favorites
 * at 1. The map starts with new fragment instances. instantiateItem then replaces each entry with
 * the fragment the manager actually returns, which after a state restore can be an instance added
 * earlier, so getItem and outside callers see the live fragment.
 */
package co.taltevio.hide.me.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import co.taltevio.hide.me.fragments.AllServersFragment;
import co.taltevio.hide.me.fragments.FavoriteServersFragment;
import co.taltevio.hide.me.fragments.ServersBaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServersPagerAdapter
        extends FragmentPagerAdapter
{

    public Map<Integer, ServersBaseFragment> fragments = new LinkedHashMap<>();

    public ServersPagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
        fragments.put(0, new AllServersFragment());
        fragments.put(1, new FavoriteServersFragment());
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public ServersBaseFragment getItem(int position)
    {
        // Returns null for any position other than 0 or 1.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ServersBaseFragment serverFragment = (ServersBaseFragment) super.instantiateItem(container, position);
        fragments.put(position, serverFragment);
        return serverFragment;
    }

}
