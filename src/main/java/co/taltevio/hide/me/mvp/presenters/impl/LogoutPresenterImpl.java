/*
 * Drives logout for the user. logoutClicked shows a disconnect dialog if the VPN is connected and
 * a logout confirmation dialog if it is not. logout shows a progress message and asks the
 * interactor to log out, with this presenter as the listener. Success and failure both end in
 * finishLogout. finishLogout and forceLogout both go through clearAppState, which wipes stored
 * account and connection data, stops the VPN if it is running and refreshes the widgets.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.listeners.LogoutListener;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.views.LogoutView;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.Util;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Cache;

import unnamed.DisconnectDialogCallback;
import unnamed.LogoutDialogCallback;

public class LogoutPresenterImpl implements LogoutPresenter, LogoutListener {

	public LogoutView view;

	public LogoutInteractor interactor;

	public Context context;

	public Cache cache;

	@Inject
	public LogoutPresenterImpl(LogoutView view, LogoutInteractor interactor, Context context, Cache cache) {
		this.view = view;
		this.interactor = interactor;
		this.context = context;
		this.cache = cache;
	}

	/**
	 * Does nothing when no cache was injected. An IOException from evictAll is only logged, so the
	 * rest of the logout steps still run.
	 */
	public final void evictHttpCache() {
		if (cache != null) {
			try {
				cache.evictAll();
			} catch (IOException e) {
				LogUtil.e("Couldn't clear http cache");
			}
		}
	}

	public final void clearAppState() {
		AppState.clearConnectionParams();
		AppState.clearFavorites();
		AppState.clearBlackList();
		AppState.clearAuth();
		AppState.clearUserData();
		AppState.clearServer();
		AppState.clearCustomHost();
		evictHttpCache();
		// The flag is read again for the widget refresh below, after the stop has been requested.
		if (HideMeApplication.isVpnConnected()) {
			// disconnect vpn
			VpnManagerService.stopVpnService(context);
		}

		Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
	}

	public final void finishLogout() {
		// An exception here skips the remaining steps, including hideProgress and navigation, and
		// is only reported to Sentry.
		try {
			clearAppState();
			view.hideProgress();
			view.navigateToLogin(null);
		} catch (Exception e) {
			SentryUtils.capture(e);
		}
	}

	@Override
	public void cancel() {
		interactor.cancel();
	}

	@Override
	public void forceLogout(boolean navigateToLogin) {
		clearAppState();

		if (navigateToLogin) {
			view.navigateToLogin(null);
		}
	}

	@Override
	public void logout() {
		view.showProgress(context.getString(R.string.Message_LoggingOut));
		interactor.logoutUser(this);
	}

	@Override
	public void logoutClicked() {
		if (HideMeApplication.isVpnConnected()) {
			view.showDisconnectDialog(new DisconnectDialogCallback(this));
		} else {
			view.showLogoutConfirmationDialog(new LogoutDialogCallback(this));
		}
	}

	/**
	 * Message and code are ignored: local state is cleared whether the server logout worked or
	 * not.
	 */
	@Override
	public void onFailure(String message, int code) {
		finishLogout();
	}

	@Override
	public void onSuccess() {
		finishLogout();
	}
}
