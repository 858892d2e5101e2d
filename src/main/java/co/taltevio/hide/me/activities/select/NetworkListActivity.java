/*
 * Shows the selectable VPN server list, with a search box that filters it. injectDependencies
 * fills networkPresenter through a subcomponent built with a NetworkModule for this view. loadList
 * asks that presenter for servers, and the NetworkView callbacks here show progress, the list or
 * an error. Picking a row records RESULT_OK and has the presenter save the server. A paid row
 * picked by a free user opens the account upgrade screen instead.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.BindView;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.AccountUpgradeActivity;
import co.taltevio.hide.me.adapters.NetworkAdapter;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.NetworkModule;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.views.NetworkView;

import java.util.List;

import javax.inject.Inject;

public class NetworkListActivity extends AListActivity implements NetworkView {

    @BindView(R.id.searchView)
    public SearchView searchView;

    @Inject
    protected NetworkPresenter networkPresenter;

    @Override
    public int getTitleResId() {
        return R.string.SettingsPage_LocationText;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Submit and every keystroke run the same filter; returning false leaves the SearchView's
        // default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // The adapter exists only after showNetworkList has run, so text typed before the
                // list loads is ignored rather than failing.
                NetworkAdapter adapter = (NetworkAdapter) mList.getAdapter();
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                NetworkAdapter adapter = (NetworkAdapter) mList.getAdapter();
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    @Override
    public void loadList() {
        networkPresenter.getServers();
    }

    @Override
    public void injectDependencies(AppComponent appComponent) {
        // Must run before loadList, since loadList dereferences networkPresenter.
        appComponent.plus(new NetworkModule(this)).inject(this);
    }

    @Override
    public void showNetworkList(List<VpnServer> servers) {
        mEmptyList.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        // A new adapter is built on every result; the current server decides which row starts
        // highlighted.
        final VpnServer server = AppState.getServer();
        final NetworkAdapter adapter = new NetworkAdapter(mList, server);
        adapter.setOnItemClickListener(new NetworkAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(VpnServer vpnServer) {
                // onSelected runs before the save, so a subclass can override it to change the
                // result it reports.
                onSelected();
                networkPresenter.saveServer(getCurrentActivity(), vpnServer);
            }

            @Override
            public void onItemPaidSelected() {
                openAccountUpgrade();
            }
        });

        mList.setAdapter(adapter);
        adapter.setData(servers);

        // Falls back to the list size when the current server is not in the list
        int position = servers.size();
        // Example: ids [4, 9, 12] with current id 9 give position 1; current id 7 leaves position
        // at 3.
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).getId() == server.getId()) {
                position = i;
                break;
            }
        }
        final int pos = position;
        // Posted to the list's message queue so the scroll runs after the current pass, once the
        // new adapter and its data are in place.
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.scrollToPosition(pos);
            }
        });
    }

    /**
     * Protected so subclasses can report selection differently; the default only marks the result
     * as OK.
     */
    protected void onSelected() {
        setResult(RESULT_OK);
    }

    @Override
    public void showNetworkProgress() {
        // The progress state hides both the list and the empty-message view, so only the spinner
        // shows.
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mList.setVisibility(View.GONE);
    }

    @Override
    public void hideNetworkProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage, int errorCode) {
        // Only the message view is shown here; hiding the spinner is left to hideNetworkProgress,
        // and the list's visibility is left as it was.
        mEmptyList.setVisibility(View.VISIBLE);

        mEmptyList.setText(errorMessage + "\n\n"
                + getString(R.string.Message_CouldntLoadNetworksError) + "\n"
                + getString(R.string.Message_TryAgainLater));

    }

    private void openAccountUpgrade() {
        startActivity(AccountUpgradeActivity.buildIntent(this, 1));
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }
}
