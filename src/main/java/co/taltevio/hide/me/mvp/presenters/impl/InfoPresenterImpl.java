/*
 * Loads account data and the GeoIP result for the info screen, and hides the user progress only
 * once both have reported. updateInfo sets the shared static counter pendingRequests to 2 and
 * requests user data with this presenter as listener. onSuccess and showGeoIpData each call
 * finishRequest, which lowers the counter and hides progress once it reaches zero. forceUpdateInfo
 * clears the OkHttp cache first, so the following request cannot be answered from cached
 * responses. The GeoIP side runs through GeoIpResultListener and RefreshIpRunnable, which reach
 * back into this presenter through the static accessors.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.os.Handler;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.responses.GeoIpResponse;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.listeners.GeoIpListener;
import co.taltevio.hide.me.mvp.listeners.UserListener;
import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.UserView;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.SentryUtils;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Cache;

import unnamed.GeoIpResultListener;
import unnamed.RefreshIpRunnable;

public class InfoPresenterImpl implements InfoPresenter, UserListener {

    public UserView userView;
    public UserInteractor userInteractor;
    public GeoIpView geoIpView;
    public GeoIpInteractor geoIpInteractor;
    public Context context;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * construction must happen on a thread with a looper; posted runnables run there.
     */
    public Handler handler = new Handler();
    public GeoIpListener geoIpListener = new GeoIpResultListener(this);

    public Cache cache;
    /**
     * Static, so all InfoPresenterImpl instances share one counter; cancel leaves it as is and the
     * next updateInfo sets it again.
     */
    public static int pendingRequests;

    @Inject
    public InfoPresenterImpl(UserView userView, GeoIpView geoIpView, UserInteractor userInteractor,
                             GeoIpInteractor geoIpInteractor, Context context, Cache cache) {
        this.userView = userView;
        this.geoIpView = geoIpView;
        this.userInteractor = userInteractor;
        this.geoIpInteractor = geoIpInteractor;
        this.context = context;
        this.cache = cache;
    }

    @Override
    public void cancel() {
        LogUtil.d("InfoPresenterImpl cancel");

        // Both interactors are stopped, but the counter is not touched.
        userView.hideUserProgress();
        userInteractor.cancel();
        geoIpInteractor.cancel();
    }

    @Override
    public void forceUpdateInfo() {
        evictHttpCache();
        updateInfo();
    }

    @Override
    public void hideProgress() {
        userView.hideProgress();
    }

    @Override
    public void onFailure(String error, int code) {
        LogUtil.e(error);

        // When the cached AppState user has a non-empty type, that stale data is shown instead of
        // the error; only without it does the error reach the view. AppState.getUser() must return
        // non-null here, and this branch does not call finishRequest.
        userInteractor.cancel();
        UserResponse user = AppState.getUser();
        if (user.getType() != null && !user.getType().isEmpty()) {
            userView.updateView(user);
            return;
        }

        userView.showError(error, code);
    }

    @Override
    public void onInvalid() {
        // Exceptions from the view are passed to SentryUtils.capture instead of propagating to the
        // interactor.
        try {
            geoIpInteractor.cancel();
            userView.hideUserProgress();
            userView.forbiddenUser();
        } catch (Exception e) {
            SentryUtils.capture(e);
        }
    }

    @Override
    public void onSuccess(UserResponse user) {
        try {
            // Saved before the view update, so the AppState copy that onFailure falls back to is
            // current; if anything here throws, its message is shown as an error and finishRequest
            // is skipped.
            AppState.save(user);
            userView.updateView(user);
            finishRequest();
        } catch (Exception e) {
            userView.showError(e.getMessage(), 1);
        }
    }

    @Override
    public void refreshIpAddress(boolean retrying) {
        userView.showUserProgress();

        // A retry waits 1500 ms; a first attempt is posted with 0 ms and still runs on a later
        // pass of the handler's loop, not inline.
        handler.postDelayed(new RefreshIpRunnable(this), retrying ? 1500 : 0);
    }

    @Override
    public void showProgress() {
        userView.showProgress();
    }

    @Override
    public void updateInfo() {
        try {
            // The 2 counts one result through onSuccess and one through showGeoIpData; it is set
            // before the request so callbacks lower the fresh count.
            pendingRequests = 2;
            userInteractor.getUserData(this);
        } catch (Exception e) {
            SentryUtils.capture(e);
        }
    }

    public final void evictHttpCache() {
        // Without an injected cache there is nothing to clear, and updateInfo still runs.
        if (cache == null) {
            return;
        }

        try {
            cache.evictAll();
        } catch (IOException e) {
            LogUtil.e("Couldn't clear http cache");
        }
    }

    /**
     * Hides progress, cancels the GeoIP lookup and marks the IP as undefined.
     */
    public final void resetIpState() {
        userView.hideProgress();
        geoIpInteractor.cancel();
        geoIpView.undefinedIp();
    }

    public final void showGeoIpData(GeoIpResponse data) {
        try {
            geoIpView.showGeoIpData(data);
            finishRequest();
        } catch (Exception e) {
            userInteractor.cancel();
            userView.hideUserProgress();
            geoIpView.showError(context.getString(R.string.Message_GeoipServiceUnavailableError), 1);
        }
    }

    /**
     * Example: after updateInfo sets 2, the first result leaves 1 and keeps progress shown, and
     * the second leaves 0 and hides it. Testing with <= also hides progress when extra results
     * push the count below zero.
     */
    public final synchronized void finishRequest() {
        pendingRequests -= 1;
        if (pendingRequests <= 0) {
            userView.hideUserProgress();
        }
    }

    /**
     * Static bridges let the GeoIP listener and refresh runnable, which hold only this presenter,
     * run its methods and read its fields.
     */
    public static void handleUndefinedIp(InfoPresenterImpl presenter) {
        presenter.resetIpState();
    }

    public static GeoIpInteractor getGeoIpInteractor(InfoPresenterImpl presenter) {
        return presenter.geoIpInteractor;
    }

    public static GeoIpView getGeoIpView(InfoPresenterImpl presenter) {
        return presenter.geoIpView;
    }

    public static GeoIpListener getGeoIpListener(InfoPresenterImpl presenter) {
        return presenter.geoIpListener;
    }

    public static UserView getUserView(InfoPresenterImpl presenter) {
        return presenter.userView;
    }

    public static void forwardGeoIpResponse(InfoPresenterImpl presenter, GeoIpResponse data) {
        presenter.showGeoIpData(data);
    }

    /**
     * Sets the shared counter for every instance and returns the value just stored.
     */
    public static int setPendingRequests(int pendingRequests) {
        InfoPresenterImpl.pendingRequests = pendingRequests;
        return InfoPresenterImpl.pendingRequests;
    }
}
