/*
 * Loads the VPN server list and stores the server the user picks. getServers shows network
 * progress and passes this presenter to the interactor as the listener. onSuccess adds fixed
 * entries to the list, links child servers to their parents, refreshes the saved selection and
 * shows the list. onFailure hides the progress and shows the error. Saving a server also resets
 * the quick server and refreshes the home-screen widgets.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.app.Activity;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.mvp.callbacks.LookupCallback;
import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.listeners.NetworkListener;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.views.NetworkView;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.Util;

import java.util.List;

import javax.inject.Inject;

import unnamed.RecommendedServersCallback;

public class NetworkPresenterImpl implements NetworkPresenter, NetworkListener {

	public NetworkView view;

	public NetworkInteractor interactor;

	@Inject
	public NetworkPresenterImpl(NetworkView view, NetworkInteractor interactor) {
		this.view = view;
		this.interactor = interactor;
	}

	@Override
	public void cancel() {
		interactor.cancel();
	}

	@Override
	public void getRecommendedServers(LookupCallback callback) {
		interactor.getRecommendedServers(new RecommendedServersCallback(this, callback));
	}

	@Override
	public void getServers() {
		view.showNetworkProgress();
		interactor.getNetworkList(this);
	}

	@Override
	public void hideProgress() {
		view.hideProgress();
	}

	@Override
	public void onFailure(String message, int code) {
		view.hideNetworkProgress();
		view.showError(message, code);
	}

	@Override
	public void onSuccess(List<VpnServer> servers) {
		try {
			// Changes the list it was given. The default entry goes to index 0, and for users
			// allowed a custom server the custom entry goes to index 1. For example, a reply with
			// three servers becomes five items.
			servers.add(0, DataUtil.getDefaultVpnServer());

			if (AppState.getUser().canUseCustomServer()) {
				servers.add(1, DataUtil.getCustomVpnServer());
			}

			VpnServer selectedServer = AppState.getServer();

			for (VpnServer server : servers) {
				if (server.getChildren() != null) {
					for (VpnServer subServer : server.getChildren()) {
						subServer.setParentId(server.getId());
					}
				}

				// Only top-level entries are compared with the stored selection; child servers are
				// not matched. A match is saved again so the stored copy gets the fresh data.
				if (server.getId() == selectedServer.getId()) {
					AppState.save(server);
				}
			}

			view.hideNetworkProgress();
			view.showNetworkList(servers);
		} catch (Exception e) {
			SentryUtils.capture(e);
		}
	}

	@Override
	public void saveQuickServer(Activity activity, VpnServer server) {
		try {
			AppState.saveQuickServer(server);

			Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
		} catch (Exception e) {
			SentryUtils.capture(e);
		}
	}

	@Override
	public void saveServer(Activity activity, VpnServer server) {
		try {
			// An id of -1 clears the stored server instead of saving it. In both cases the quick
			// server is then reset to null.
			if (server.getId() == -1) {
				AppState.clearServer();
			} else {
				AppState.save(server);
			}

			saveQuickServer(activity, null);

			Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
		} catch (Exception e) {
			SentryUtils.capture(e);
		}
	}

	@Override
	public void showProgress() {
		view.showProgress();
	}
}
