/*
 * Runs the intro walkthrough and starts a free trial. init builds four walkthrough pages and gives
 * them to the view, then sets up the legal section. startFreeTrial shows progress and asks the
 * interactor to create a user through a listener that holds this presenter. An EndpointOnlineCheck
 * built from the service factory reports back in one of two ways. onOnlineChecked tries to create
 * the user again. reachedEndOfList hides progress and shows the error.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.support.v4.app.Fragment;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.fragments.WalkthroughFragment;
import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.listeners.CreateUserListener;
import co.taltevio.hide.me.mvp.listeners.JobStatusListener;
import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;
import co.taltevio.hide.me.mvp.views.TutorialView;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.CreateUserCallback;
import unnamed.TrialJobStatusListener;

public class TutorialPresenterImpl implements TutorialPresenter, EndpointOnlineCheck.EndpointOnlineCheckListener {

	public UserProvisionInteractor interactor;

	public TutorialView view;

	/**
	 * Both listeners are created with this presenter when its fields are initialised, so one
	 * instance of each is reused for every attempt.
	 */
	public CreateUserListener createUserListener = new CreateUserCallback(this);

	public JobStatusListener jobStatusListener = new TrialJobStatusListener(this);

	public EndpointOnlineCheck endpointOnlineCheck;

	public Context context;

	/**
	 * Reset to false by both outcomes of the online check.
	 */
	public boolean creatingUser = false;

	@Inject
	public TutorialPresenterImpl(UserProvisionInteractor interactor, TutorialView view, Context context, HideMeServiceFactory serviceFactory) {
		this.interactor = interactor;
		this.view = view;
		this.context = context;
		this.endpointOnlineCheck = new EndpointOnlineCheck(this, serviceFactory);
	}

	/**
	 * Static accessors that return the presenter's fields.
	 */
	public static TutorialView getView(TutorialPresenterImpl presenter) {
		return presenter.view;
	}

	public static JobStatusListener getJobStatusListener(TutorialPresenterImpl presenter) {
		return presenter.jobStatusListener;
	}

	public static UserProvisionInteractor getInteractor(TutorialPresenterImpl presenter) {
		return presenter.interactor;
	}

	public static Context getContext(TutorialPresenterImpl presenter) {
		return presenter.context;
	}

	@Override
	public void init() {
		List<Fragment> fragments = new ArrayList<Fragment>();

		fragments.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_1, R.string.IntroPage_Title_1, R.string.IntroPage_Text_1));
		// Pages appear in list order. The second page uses the iOS-prefixed strings, and the
		// fourth uses the Title_2 and Text_2 strings.
		fragments.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_2, R.string.iOS_IntroPage_Title_2, R.string.iOS_IntroPage_Text_2));
		fragments.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_3, R.string.IntroPage_Title_3, R.string.IntroPage_Text_3));
		fragments.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_4, R.string.IntroPage_Title_2, R.string.IntroPage_Text_2));

		view.setupWalkthrough(fragments);

		view.setupLegal();
	}

	@Override
	public void onOnlineChecked() {
		creatingUser = false;
		interactor.createUser(createUserListener);
	}

	@Override
	public void reachedEndOfList(String errorMessage) {
		creatingUser = false;
		view.hideProgress();
		Util.showError(errorMessage);
	}

	@Override
	public void startFreeTrial() {
		view.showProgress();
		interactor.createUser(createUserListener);
	}

}
