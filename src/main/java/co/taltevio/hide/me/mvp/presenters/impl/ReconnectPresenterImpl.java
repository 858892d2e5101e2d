/*
 * Handles automatic VPN connection and reconnection. autoConnect has three outcomes: it connects
 * directly; it first has the interactor delete the active connection and reconnects 2.5 seconds
 * after the deletion; or it disconnects when the conditions no longer match. The connectionDeleted
 * flag links these steps. onConnectionDeleted sets it before scheduling the reconnect,
 * onConnectionEstablished clears it, and a failure after a deletion is reported to the view
 * instead of causing a second deletion.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.activities.WidgetVpnConnectActivity;
import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.listeners.DeleteConnectionListener;
import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;
import co.taltevio.hide.me.mvp.views.ReconnectView;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.VpnUtil;

import javax.inject.Inject;

import unnamed.DeleteConnectionCallback;
import unnamed.ReconnectRunnable;

public class ReconnectPresenterImpl implements ReconnectPresenter, DeleteConnectionListener {

	public ReconnectView view;

	public DeleteConnectionInteractor interactor;

	/**
	 * True from a deletion until the next established connection or failed reconnect. It stops
	 * onConnectionFailed from deleting the connection twice in a row.
	 */
	public boolean connectionDeleted = false;

	@Inject
	public ReconnectPresenterImpl(ReconnectView view, DeleteConnectionInteractor interactor) {
		this.interactor = interactor;
		this.view = view;
	}

	/**
	 * Static wrapper around scheduleReconnect.
	 */
	public static void postReconnect(ReconnectPresenterImpl presenter, int delay) {
		presenter.scheduleReconnect(delay);
	}

	@Override
	public void autoConnect(String connectionName, boolean connect, boolean disconnect) {
		if (connect) {
			LogUtil.d("Auto connect: conditions matched");
			if (VpnUtil.shouldResetConnection(disconnect)) {
				LogUtil.d("Auto connect: reset connection");
				interactor.deleteActiveConnection(connectionName, new DeleteConnectionCallback(this));
			} else {
				connectVpn(HideMeApplication.getContext());
			}
		} else if (disconnect) {
			LogUtil.d("Auto connect: disconnect because conditions didn't match");

			VpnUtil.saveDisconnectEventTime();
			view.disconnectVpn();
		}
	}

	@Override
	public void cancel() {
		interactor.cancel();
	}

	@Override
	public void onConnectionDeleted() {
		connectionDeleted = true;
		scheduleReconnect(2500);
	}

	@Override
	public void onConnectionEstablished() {
		connectionDeleted = false;
	}

	@Override
	public void onConnectionFailed() {
		// Ignored while a deletion is still running. Otherwise the first failure deletes the
		// user's active connection. A failure after that deletion reports error_failed_reconnect
		// with code 1 and resets the flag.
		if (!interactor.isRunning()) {
			if (connectionDeleted) {
				onFailure("error_failed_reconnect", 1);
				connectionDeleted = false;
			} else {
				interactor.deleteActiveConnection(AppState.getUserName(), this);
			}
		}
	}

	@Override
	public void onFailure(String message, int code) {
		view.onVpnError(message);
	}

	public static ReconnectView getView(ReconnectPresenterImpl presenter) {
		return presenter.view;
	}

	public final void scheduleReconnect(int delay) {
		// A no-argument Handler binds to the calling thread's Looper, so this must be called on a
		// thread that has one. The runnable runs after delay milliseconds.
		new Handler().postDelayed(new ReconnectRunnable(this), delay);
	}

	public final void connectVpn(Context context) {
		Intent i = null;
		try {
			// Any exception from prepare ends the connect attempt without notice.
			i = VpnService.prepare(context);
		} catch (Exception e) {
			return;
		}

		// VPN permission already granted when prepare returns null
		if (i == null) {
			scheduleReconnect(0);
		} else {
			// Permission is still needed, so a separate activity is started. It is launched from
			// the application context, which requires FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(HideMeApplication.getInstance().getBaseContext(), WidgetVpnConnectActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HideMeApplication.getInstance().getApplicationContext().startActivity(intent);
		}
	}
}
