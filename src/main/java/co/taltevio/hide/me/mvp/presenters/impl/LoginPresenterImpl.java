/*
 * Runs sign-in. tryLogin shows a progress message, keeps the username and password, and asks the
 * login interactor to validate them with this presenter as listener. On success, the token and
 * credentials are saved in AppState, widgets are refreshed with the current VPN state, the
 * protocol is reset to AUTOMATIC, and user data is requested through UserDataListener.
 * registerUser opens the registration page in a browser when an app can handle the link, and shows
 * an error otherwise.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ProtocolType;
import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.listeners.LoginListener;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.views.LoginView;
import co.taltevio.hide.me.utils.LanguageUtil;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.UserDataListener;

public class LoginPresenterImpl implements LoginPresenter, LoginListener {

    public LoginView view;
    public LoginInteractor loginInteractor;
    public UserInteractor userInteractor;
    public Context context;

    /**
     * Held from tryLogin until onSuccess stores them; a second tryLogin before the first result
     * overwrites them, so the later pair is what gets saved.
     */
    public String username;
    public String password;

    @Inject
    public LoginPresenterImpl(LoginView view, LoginInteractor loginInteractor, UserInteractor userInteractor,
                              Context context) {
        this.view = view;
        this.loginInteractor = loginInteractor;
        this.context = context;
        this.userInteractor = userInteractor;
    }

    /**
     * Static accessor through which UserDataListener, which holds only this presenter, reaches the
     * view.
     */
    public static LoginView getView(LoginPresenterImpl presenter) {
        return presenter.view;
    }

    @Override
    public void cancel() {
        // Only the login interactor is cancelled; a user-data request already started from
        // onSuccess keeps running.
        view.hideProgress();

        loginInteractor.cancel();
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    @Override
    public void onFailure(String error, int code) {
        view.hideProgress();
        view.showError(error, code);
    }

    @Override
    public void onSuccess(final String token) {
        // Everything is stored before user data is requested, so that request starts with the new
        // token and the AUTOMATIC protocol already in AppState.
        AppState.saveToken(token);
        AppState.saveUserData(username, password);
        Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
        AppState.save(ProtocolType.AUTOMATIC);

        userInteractor.getUserData(new UserDataListener(this));
    }

    @Override
    public void registerUser() {
        // register_url is a format string filled with the current language code; resolveActivity
        // returns null when no app can open the link, and startActivity would then throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.register_url, LanguageUtil.getLanguage())));
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            view.getContext().startActivity(intent);
        } else {
            view.showError(context.getString(R.string.activity_no_resolution_browser), 1);
        }
    }

    @Override
    public void showProgress() {
        view.showProgress();
    }

    @Override
    public void tryLogin(String username, String password) {
        // Delegates with saveData true, so this path always shows the username in the progress
        // text.
        tryLogin(username, password, true);
    }

    @Override
    public void tryLogin(String username, String password, boolean saveData) {
        // The flag changes only the progress text. Example: with saveData false the generic
        // message is shown, and the same credentials are still stored and validated.
        if (saveData) {
            view.showProgress(String.format(context.getString(R.string.Message_TryToLoginWithUser), username));
        } else {
            view.showProgress(context.getString(R.string.Message_TryToLogin));
        }

        this.username = username;
        this.password = password;

        loginInteractor.validateCredentials(username, password, this);
    }
}
