/*
 * Builds the main tab pages: VPN, servers and settings at positions 0 to 2. An upgrade page is
 * added at 3 when AppState.getUser().isNone() is false. That page is an UpgradeFragment when
 * in-app purchase is enabled and BuildUtil.isNoPlayStore() is false; otherwise it is a web view
 * fragment opened at the user's upgrade link. instantiateItem stores back the fragment the manager
 * returns, so the map tracks the live instances.
 */
package co.taltevio.hide.me.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.fragments.ServersMasterFragment;
import co.taltevio.hide.me.fragments.SettingsFragment;
import co.taltevio.hide.me.fragments.UpgradeFragment;
import co.taltevio.hide.me.fragments.UpgradeWebViewFragment;
import co.taltevio.hide.me.fragments.VPNFragment;
import co.taltevio.hide.me.utils.BuildUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabBarPagerAdapter
        extends FragmentPagerAdapter
{

    public Map<Integer, Fragment> fragments = new LinkedHashMap<>();

    public TabBarPagerAdapter(FragmentManager fragmentManager, Context context)
    {
        super(fragmentManager);

        fragments.put(0, new VPNFragment());
        fragments.put(1, new ServersMasterFragment());
        fragments.put(2, new SettingsFragment());
        // The tab count is fixed here at three or four. A later change in the user's state does
        // not change it for this adapter.
        if (!AppState.getUser().isNone())
        {
            if (AppState.getUser().isInAppEnabled() && !BuildUtil.isNoPlayStore())
            {
                fragments.put(3, new UpgradeFragment());
            }
            else
            {
                // The context is used only here, to build the upgrade link.
                fragments.put(3, UpgradeWebViewFragment.newInstance(AppState.getUser().getUpgradeLink(context)));
            }
        }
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

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment tab = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, tab);
        return tab;
    }

}
