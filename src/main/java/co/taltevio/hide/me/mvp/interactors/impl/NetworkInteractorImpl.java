/*
 * Fetches the server list from the URL of the first network entry in the app configuration and
 * sends the reply to networkCallback, a NetworkListCallback that holds this instance.
 * getNetworkList resets the retry count and the cancel flag, stores the listener and calls
 * loadNetworks. The static helpers let other code read the listener, context, retry count, loading
 * flag and dialog, set the loading flag and dialog, or start a reload. As the endpoint check
 * listener, success clears loading, resets and reloads, and an exhausted check hides progress and
 * shows the given error. getRecommendedServers is a separate lookup whose reply goes straight to
 * the caller's callback.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.listeners.NetworkListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Callback;

import unnamed.NetworkListCallback;

public class NetworkInteractorImpl implements NetworkInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public HideMeServiceFactory serviceFactory;
    public NetworkListener listener;
    public Context context;
    /**
     * Zeroed by reset; incrementRetryCount advances it.
     */
    public int retryCount;
    public boolean cancelled;
    public boolean loading = false;
    public EndpointOnlineCheck onlineCheck;
    public AlertDialog dialog;

    @Inject
    public NetworkInteractorImpl(HideMeServiceFactory apiFactory, Context context) {
        serviceFactory = apiFactory;
        this.context = context;
        // The check gets this object as its listener, so its outcome arrives in onOnlineChecked or
        // reachedEndOfList.
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    public static boolean isCancelled(NetworkInteractorImpl interactor) {
        return interactor.cancelled;
    }

    public static NetworkListener getListener(NetworkInteractorImpl interactor) {
        return interactor.listener;
    }

    public static Context getContext(NetworkInteractorImpl interactor) {
        return interactor.context;
    }

    public static int getRetryCount(NetworkInteractorImpl interactor) {
        return interactor.retryCount;
    }

    /**
     * This is a post-increment, so it returns the count from before the increase: with retryCount
     * 2 it returns 2 and leaves 3.
     */
    public static int incrementRetryCount(NetworkInteractorImpl interactor) {
        return interactor.retryCount++;
    }

    public static boolean isLoading(NetworkInteractorImpl interactor) {
        return interactor.loading;
    }

    public static EndpointOnlineCheck getOnlineCheck(NetworkInteractorImpl interactor) {
        return interactor.onlineCheck;
    }

    public static AlertDialog getDialog(NetworkInteractorImpl interactor) {
        return interactor.dialog;
    }

    public static void reloadNetworks(NetworkInteractorImpl interactor) {
        interactor.loadNetworks();
    }

    public static boolean setLoading(NetworkInteractorImpl interactor, boolean loading) {
        interactor.loading = loading;
        return loading;
    }

    public static AlertDialog setDialog(NetworkInteractorImpl interactor, AlertDialog dialog) {
        interactor.dialog = dialog;
        return dialog;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void getNetworkList(NetworkListener listener) {
        reset();

        this.listener = listener;
        loadNetworks();
    }

    @Override
    public void getRecommendedServers(retrofit2.Callback<List<VpnServer>> callback) {
        // Sends the token together with the language code of the app locale, such as "en".
        serviceFactory.get().getLookup(
                AppState.getToken(),
                AppState.getLocale().getLanguage()
        )
                .enqueue(callback);

    }

    @Override
    public void onOnlineChecked() {
        loading = false;
        reset();
        loadNetworks();
    }

    @Override
    public void reachedEndOfList(String string) {
        loading = false;
        listener.hideProgress();
        Util.showError(string);
    }

    public final void loadNetworks() {
        // Checks for an empty list and for a missing URL before it uses the first entry; if either
        // check fails, the failure branch below runs instead.
        if (AppState.getConfiguration().getNetworkList().size() > 0 &&
                AppState.getConfiguration().getNetworkList().get(0).getUrl() != null
                ) {
            //If first network item is private, include the authorization parameter
            String token = AppState.getConfiguration().getNetworkList().get(0).isPrivate()
                    ? AppState.getToken() : null;
            // Passes the stripped URL together with the token, which is null when the first entry
            // is not private.
            serviceFactory.get().getNetwork(
                    stripLeadingSlash(
                            AppState.getConfiguration().getNetworkList().get(0).getUrl()
                    ),
                    token
            )
                    .enqueue(networkCallback);
        } else {
            // With no listener set, a missing entry is dropped without notice; 1 is the code
            // passed along with the try-again message.
            if (listener != null)
                listener.onFailure(context.getString(R.string.Message_TryAgainLater), 1);
        }
    }

    /**
     * Drops one leading slash: "/list" gives "list" and "//list" gives "/list", while "list" and
     * an empty string come back unchanged.
     */
    public final String stripLeadingSlash(String url) {
        if (url.startsWith("/"))
            return url.substring(1, url.length());

        return url;
    }

    @Override
    public void reset() {
        retryCount = 0;
        cancelled = false;
    }

    /**
     * Built when the object is created, and reused for every network request from this instance.
     */
    public Callback<List<VpnServer>> networkCallback = new NetworkListCallback(this);

}
