/*
 * Walks the list of alternative API endpoints until one answers, then makes it the app's base URL
 * and IP. check probes the entry at retryIndex, each failed probe logs, advances retryIndex and
 * calls check again, and a 204 response stores the working pair and resets the walk. An empty list
 * is first waited for or requested, and running past the end reports an error to the listener.
 * retryIndex, okCount and errorLog are shared across these calls, so one instance runs one walk at
 * a time.
 */
package co.taltevio.hide.me.onlineCheck;

import android.app.Activity;
import android.os.Handler;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.constants.ApiConstants;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.SentryUtils;

import io.sentry.event.Event;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AlternativeEndpointsCallback;
import unnamed.RetryCheckRunnable;

public class EndpointOnlineCheck implements Callback<Void> {
    /**
     * 0-based position of the probed endpoint; log lines show it plus one, e.g. 0 of 3 prints 1/3.
     */
    public int retryIndex;
    public EndpointOnlineCheckListener listener;
    /**
     * Collects the endpoint and message of each certificate failure for the final report; cleared
     * on success or at list end.
     */
    public String errorLog;
    public int okCount;
    public HideMeServiceFactory serviceFactory;

    public EndpointOnlineCheck(EndpointOnlineCheckListener listener, HideMeServiceFactory serviceFactory) {
        retryIndex = 0;
        errorLog = "";
        okCount = 0;
        this.listener = listener;
        this.serviceFactory = serviceFactory;
    }

    //test endpoint, if works set base url
    public void check(Throwable t) {
        if (EndpointAndConnectivityData.getInstance().endpoints.size() == 0) {
            // While the list is still loading, RetryCheckRunnable is queued for 1000 ms later
            // instead of requesting the list again.
            if (EndpointsManager.instance.isLoading) {
                retryLater();
            }
            else {
                // Only the first ALTERNATIVE_ENDPOINTS_LIST entry is queried; the callback gets
                // this check and the original error.
                AlternativeEndpointsCallback  alternativeEndpointsCallback =
                        new AlternativeEndpointsCallback(this, t);
                EndpointsManager.instance.getListOfAlternativeEndpoints(ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.get(0),
                        alternativeEndpointsCallback);
            }
        }
        else {
            if (retryIndex < EndpointAndConnectivityData.getInstance().endpoints.size()) {
                // Probes the entry by its IP on port 443 with its host name alongside; endpointIps
                // must be at least as long as endpoints. The result returns to onResponse or
                // onFailure here.
                serviceFactory.get("https://" + EndpointAndConnectivityData.getInstance().endpointIps.get(retryIndex) + ":443", "https://" + EndpointAndConnectivityData.getInstance().endpoints.get(retryIndex))
                        .endpointOnlineCheck(EndpointAndConnectivityData.getInstance().endpoints.get(retryIndex))
                        .enqueue(this);
            } else {
                // The list is exhausted; the message needs a current activity, so the report and
                // reset happen only when one exists.
                Activity currentActivity = HideMeApplication.currentActivity;
                if (currentActivity != null) {
                    String errorMsg = currentActivity.getString(R.string.host_error);
                    // A null cause, as after a non-204 response, skips Sentry and shows only the
                    // host error.
                    if (t != null) {
                        try {
                            String tag;
                            // Certificate failures switch to the pinning message and attach the
                            // collected errorLog.
                            if (t instanceof SSLPeerUnverifiedException) {
                                // SSL pinning error, log into Sentry
                                errorMsg = HideMeApplication.currentActivity.getString(R.string.pinning_error);
                                tag = "No more hosts to try, pinning issue.\n" + errorLog;
                                SentryUtils.capture(tag, Event.Level.ERROR);
                            }
                            else if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                                tag = "No more hosts to try, timeout";
                                SentryUtils.capture(tag, Event.Level.ERROR);
                            }
                            else {
                                tag = "No more hosts to try";
                                SentryUtils.capture(tag, t);
                            }
                            HideMeLogger.e("Error", tag);
                        }
                        catch (Exception ignored) {
                        }
                    }
                    if (listener != null) {
                        notifyEndOfList(errorMsg);
                    }
                    retryIndex = 0;
                    errorLog = "";
                }
            }
        }
    }

    public final void retryLater() {
        // The Handler binds to the calling thread's Looper, so the caller needs one.
        Handler handler = new Handler();
        RetryCheckRunnable  runnable = new RetryCheckRunnable(this);
        handler.postDelayed(runnable, 1000);
    }

    public static EndpointOnlineCheckListener getListener(EndpointOnlineCheck endpointOnlineCheck) {
      return endpointOnlineCheck.listener;
    }

    public static void dispatchEndOfList(EndpointOnlineCheck endpointOnlineCheck, String errorMsg) {
      endpointOnlineCheck.notifyEndOfList(errorMsg);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Only 204 counts as online; any other status, 200 included, moves on to the next endpoint
        // like a failure.
        if (response.code() == 204) {
            //save this url as valid url
            EndpointAndConnectivityData.getInstance().currentIndex = retryIndex;
            DataUtil.setBaseUrl("https://" + EndpointAndConnectivityData.getInstance().currentEndpoint());
            DataUtil.setBaseIp("https://" + EndpointAndConnectivityData.getInstance().currentEndpointIp() + ":443");
            HideMeApplication.setUrlResolved(true);
            okCount++;

            if (listener != null) {
                // okCount is not cleared by non-204 responses, only by onFailure; e.g. the fifth
                // success since then reports reachedEndOfList with the host error instead of
                // onOnlineChecked and restarts the count.
                if (okCount >= 5) {
                    String errorMsg = "Error";
                    Activity currentActivity = HideMeApplication.currentActivity;
                    if (currentActivity != null) {
                        errorMsg = currentActivity.getString(R.string.host_error);
                    }
                    notifyEndOfList(errorMsg);
                    okCount = 0;
                }
                else {
                    listener.onOnlineChecked();
                }
            }
            // errorLog holds text only after a certificate failure in this walk.
            if (!errorLog.equals("")) {
                LogUtil.e("combo [" + (retryIndex + 1) + "/" + EndpointAndConnectivityData.getInstance().endpoints.size() + "] - OK");
            }
            errorLog = "";
            retryIndex = 0;
        }
        else {
            failure(call, null, false);
        }
    }

    public final void notifyEndOfList(String errorMsg) {
        try {
            // Exceptions here, including one from a null listener via dispatchEndOfList, are
            // logged rather than thrown into the network callback.
            listener.reachedEndOfList(errorMsg);
        }
        catch (Exception ex) {
            LogUtil.e("ReachedEndOfList", ex);
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        try {
            okCount = 0;
            LogUtil.e("Endpoint online check Error", t);
            // Unknown host and refused connection move on without adding to errorLog.
            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                handleConnectFailure(call, t);
            }
            else if (t instanceof SSLPeerUnverifiedException) {
                logComboFailure(EndpointAndConnectivityData.getInstance().endpoints.get(retryIndex), t);
                failure(call, t, true);
            }
            else {
                if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                    LogUtil.e("combo [" + (retryIndex + 1) + "/" + EndpointAndConnectivityData.getInstance().endpoints.size() + "] - timeout");
                    failure(call, t, true);
                } else {
                    failure(call, t, true);
                }
            }
        }
        catch (Exception ex) {
            // Any exception during this handling, such as an out-of-range lookup, still advances
            // the walk, with a clone of the call and the exception as cause.
            handleFallbackFailure(call.clone(), ex);
        }
    }

    public final void handleConnectFailure(Call<Void> call, Throwable t) {
        failure(call, t, false);
    }

    /**
     * Every failure path ends here: log, advance retryIndex and re-enter check, until a 204 or the
     * end of the list.
     */
    public void failure(Call<Void> call, Throwable t, boolean shouldLog) {
        logEndpointError(call, t);
        retryIndex++;
        check(t);
    }

    public final void handleFallbackFailure(Call<Void> call, Throwable ex) {
        failure(call, ex, false);
    }

    public final void logComboFailure(String s, Throwable t) {
        LogUtil.e("combo [" + (retryIndex + 1) + "/" + EndpointAndConnectivityData.getInstance().endpoints.size() + "] - failed");
        errorLog += s + "\n" + t.getLocalizedMessage() + "\n\n";
    }

    public final void logEndpointError(Call<Void> call, Throwable t) {
        // Requests to the default API URL are logged as the main endpoint, others by 1-based list
        // position.
        if (call.request() != null && call.request().url() != null && call.request().url().toString().contains("https://api.vpn.example/")) {
            HideMeLogger.e("Endpoint error", "Main endpoint not accessible: " + (t != null ? t.getLocalizedMessage() : ""));
        } else {
            HideMeLogger.e("Endpoint error", "Endpoint " + (retryIndex + 1) + "/" + EndpointAndConnectivityData.getInstance().endpoints.size() + " not reachable: " + (t != null ? t.getLocalizedMessage() : ""));
        }
    }

    /**
     * onOnlineChecked follows a working endpoint; reachedEndOfList carries a display message when
     * none worked or on the fifth counted success.
     */
    public interface EndpointOnlineCheckListener {
        void onOnlineChecked();
        void reachedEndOfList(String errorMessage);
    }
}
