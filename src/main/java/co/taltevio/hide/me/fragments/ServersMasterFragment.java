/*
 * Hosts the server pages in a ViewPager switched by a segmented control, with a shared search box,
 * "sort by" labels, a sort button and a back button. Search text, sort requests and UI refreshes
 * go to whichever ServersBaseFragment is the current page, as looked up through
 * ServersPagerAdapter.getItem. Views are bound in onCreateView and unbound in onDestroyView; the
 * sort labels are rebuilt on resume and whenever a child calls setSortLabels.
 */
package co.taltevio.hide.me.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.adapters.ServersPagerAdapter;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.views.CustomSearchView;
import co.taltevio.hide.me.views.SegmentedControl;
import co.taltevio.hide.me.views.SortView;

import unnamed.PageChangeListener;

public class ServersMasterFragment extends BaseFragment implements SegmentedControl.OnItemChangedListener, SearchView.OnQueryTextListener
{

    @BindView(R.id.segment) public SegmentedControl segmentedControl;
    @BindView(R.id.view_pager) public ViewPager viewPager;
    @BindView(R.id.sort_by_label) public TextView sortByLabel;
    @BindView(R.id.sort_by_value) public TextView sortByValue;
    @BindView(R.id.searchView) public CustomSearchView searchView;
    @BindView(R.id.title) public TextView actionBarTitle;

    public Unbinder unbinder;

    public ServersPagerAdapter pagerAdapter;


    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_search_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        segmentedControl.setListener(this);
        pagerAdapter = new ServersPagerAdapter(getChildFragmentManager());
        // Keeps one page on each side alive, so the neighbouring server list keeps its state when
        // the user switches pages.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Page swipes are reported back to this fragment through the listener.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        searchView.setOnQueryTextListener(this);

        return v;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Dropping focus from the search box when the fragment pauses.
        searchView.clearFocus();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        segmentedControl.updateLabels();
        searchView.updateLabels();
        actionBarTitle.setText(R.string.LocationsPage_Title);
        // Run on each resume, so the labels match the current page's sort choice.
        setSortLabels();
    }


    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Submit forwards the query unconditionally, while text changes below are forwarded only
        // once the page has its presenter.
        pagerAdapter.getItem(viewPager.getCurrentItem()).search(query);
        return true;
    }


    @Override
    public boolean onQueryTextChange(String newText)
    {
        ServersBaseFragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // A null presenter means the page has not been injected yet, so the text is not passed on.
        if (currentFragment.networkPresenter != null)
            currentFragment.search(newText);
        return true;
    }


    @Override
    public void onChange(int position)
    {
        // Selecting a segment moves the pager to the same index.
        viewPager.setCurrentItem(position);
    }


    public void refreshServerListIfNecessary()
    {
        // Always targets page 0, whichever page is showing.
        pagerAdapter.getItem(0).refreshServerListIfNecessary();
    }


    @Override
    public void updateUI()
    {
        // Only the visible page rebuilds its list.
        if (!isDetached() && getActivity() != null)
            pagerAdapter.getItem(viewPager.getCurrentItem()).updateServerList();
    }


    @Override
    public void injectDependencies(AppComponent component)
    {

    }


    public void setSortLabels()
    {
        ServersBaseFragment current = pagerAdapter.getItem(viewPager.getCurrentItem());
        sortByLabel.setText(R.string.Servers_SortBy);

        if (current.sortView != null)
        {
            // Any selection other than country name shows the ping label.
            int resId = current.sortView.selectedType == SortView.BY_COUNTRY_NAME ? R.string.Servers_CountryName : R.string.UI_ContactSupportWindow_AdvancedDiagnosticsPing;
            sortByValue.setText(resId);
        }
        else
            sortByValue.setText(R.string.Servers_CountryName);
    }


    @OnClick(R.id.sort_button)
    public void openSortView()
    {
        ServersBaseFragment current = pagerAdapter.getItem(viewPager.getCurrentItem());
        // The current page inflates and shows the sort view.
        current.sortClicked();
    }


    @OnClick(R.id.backButton)
    public void close()
    {
        ((TabBarActivity)getActivity()).selectTab(0);
    }
}
