/*
 * Restores a purchased subscription on this device. createDialog asks the user to confirm.
 * restorePurchase shows progress and passes this presenter to the interactor. The interactor's
 * onSuccess hands the subscription id to checkStatus with the job-status listener. Every error
 * path hides progress and shows an error with code 1: the no-connection text for network loss, and
 * the internal-error text for server and other failures.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.app.AlertDialog;
import android.content.Context;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.listeners.JobStatusListener;
import co.taltevio.hide.me.mvp.listeners.RestorePurchaseListener;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;
import co.taltevio.hide.me.utils.SubscriptionUtil;

import javax.inject.Inject;

import unnamed.RestoreCancelListener;
import unnamed.RestoreConfirmListener;
import unnamed.RestoreJobStatusListener;

public class RestorePurchasePresenterImpl implements RestorePurchasePresenter, RestorePurchaseListener {

	public RestorePurchaseView view;

	public RestorePurchaseInteractor interactor;

	/**
	 * Created once per presenter when its fields are initialised, and reused for every status
	 * check.
	 */
	public JobStatusListener jobStatusListener = new RestoreJobStatusListener(this);

	public Context context;

	@Inject
	public RestorePurchasePresenterImpl(RestorePurchaseView view, RestorePurchaseInteractor interactor, Context context) {
		this.view = view;
		this.interactor = interactor;
		this.context = context;
	}

	public static RestorePurchaseView getView(RestorePurchasePresenterImpl presenter) {
		return presenter.view;
	}

	public static Context getContext(RestorePurchasePresenterImpl presenter) {
		return presenter.context;
	}

	@Override
	public void createDialog(Context context, final SubscriptionUtil.Purchase purchase) {
		// The confirm and cancel buttons each get a listener holding this presenter; the confirm
		// listener also holds the purchase.
		new AlertDialog.Builder(context).setMessage("You have purchased subscription do you want to restore it on this device? Note that you can use this subscription only on one device at the time.").setPositiveButton("Restore", new RestoreConfirmListener(this, purchase)).setNegativeButton("No", new RestoreCancelListener(this)).show();
	}

	@Override
	public void hideProgress() {
		view.hideProgress();
	}

	@Override
	public void onFailure() {
		onFailure(context.getString(R.string.Message_CreateUserInternalServerError), 1);
	}

	@Override
	public void onNoNetwork() {
		view.hideProgress();
		view.showError(context.getString(R.string.NoInternetConnectionWarning_Text), 1);
	}

	/**
	 * Server errors show the same message as a general failure.
	 */
	@Override
	public void onServerError() {
		onFailure();
	}

	@Override
	public void onSuccess(String subscriptionId) {
		interactor.checkStatus(subscriptionId, jobStatusListener);
	}

	@Override
	public void restorePurchase(SubscriptionUtil.Purchase purchase) {
		view.showProgress("Restoring purchase", false);
		interactor.restorePurchase(this, purchase);
	}

	@Override
	public void showProgress() {
		view.showProgress();
	}

	@Override
	public void onFailure(String message, int code) {
		view.hideProgress();
		view.showError(message, code);
	}
}
