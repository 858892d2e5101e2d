/*
 * Decides when to ask the user to rate the app. It uses the stored rate state, whether this build
 * has no Play Store, and the user's account data.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.RateState;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.views.RateAppView;
import co.taltevio.hide.me.utils.BuildUtil;

import javax.inject.Inject;

public class RateAppPresenterImpl implements RateAppPresenter {

	public RateAppView view;

	@Inject
	public RateAppPresenterImpl(RateAppView view) {
		this.view = view;
	}

	@Override
	public void afterRenewAccount() {
		// After a renewal, a LATER state is moved back to SHOW. This is skipped on builds without
		// the Play Store.
		if (AppState.getRateState().equals(RateState.LATER) && !BuildUtil.isNoPlayStore()) {
			AppState.save(RateState.SHOW);
		}
	}

	@Override
	public void showAlert(UserResponse response) {
		// Remaining allowance is available minus used. For example, 1000 and 800 give 200, which
		// passes the test of 250 or less when the account is unpaid and the state is SHOW.
		int availableBandwidth = response.getAvailableBandwidth() - response.getBandwidth();

		if (!response.isPaid() && availableBandwidth <= 250 && AppState.getRateState().equals(RateState.SHOW) && !BuildUtil.isNoPlayStore()) {
			view.showRateAppAlert();
		}
	}
}
