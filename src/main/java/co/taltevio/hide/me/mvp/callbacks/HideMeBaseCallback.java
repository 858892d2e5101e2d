/*
 * Base Retrofit callback that sorts failed requests into categories and hands each to an abstract
 * handler. onFailure first takes an HTTP status from a NotSuccessfulResponseException, then
 * dispatches. Codes accepted by Util.checkErrorCode go to onCodeError, an unknown host or refused
 * connection goes to noNetwork, and everything else goes to failure with a flag saying whether the
 * request may be rescheduled. If a handler throws, the call is cloned and passed once to tryAgain,
 * guarded by a flag.
 */
package co.taltevio.hide.me.mvp.callbacks;

import android.os.Build;
import android.support.annotation.CallSuper;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.utils.Util;

import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class HideMeBaseCallback<T> implements Callback<T> {
    /**
     * True only while tryAgain runs from onFailure's catch block, so a handler that throws again
     * during that retry ends the chain instead of starting another retry.
     */
    private boolean retryingAfterHandlerError;
    /**
     * Transport-level exception types counted as transient, for which failure is told the call may
     * be rescheduled; UnknownHostException and ConnectException are caught earlier in onFailure
     * and never reach this check there.
     */
    public final boolean isNetworkError(Throwable t) {
        return t instanceof SocketTimeoutException
                || t instanceof SSLPeerUnverifiedException
                || t instanceof BindException
                || t instanceof ClosedChannelException
                || t instanceof InterruptedIOException
                || t instanceof NoRouteToHostException
                || t instanceof PortUnreachableException
                || t instanceof ProtocolException
                || t instanceof SocketException
                || t instanceof SSLException
                || t instanceof UnknownServiceException;
    }

    @CallSuper
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Stays 0 for any throwable that carries no HTTP status, and that value is still passed to
        // Util.checkErrorCode.
        int errorCode = 0;
        if (t instanceof ResponsiveBaseCallback.NotSuccessfulResponseException) {
            try {
                errorCode = ((ResponsiveBaseCallback.NotSuccessfulResponseException) t).responseCode;
            } catch (Exception e) {
            }
        }
        try {
            if (Util.checkErrorCode(errorCode)) {
                onCodeError(call, errorCode);
            } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
                noNetwork(call, t);
            } else if (t instanceof SSLHandshakeException) {
                // On API levels 16 to 21 only, a handshake failure first runs the application's
                // security provider check; in either case the failure is reported as
                // reschedulable.
                if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
                    HideMeApplication.checkProviderInstaller();
                }
                failure(call, t, true);
            } else if (isNetworkError(t)) {
                failure(call, t, true);
            } else {
                failure(call, t, false);
            }
        } catch (Exception e) {
            // An exception from a handler is retried once with a fresh clone, because an executed
            // Call cannot be enqueued again.
            if (retryingAfterHandlerError) {
                return;
            }
            retryingAfterHandlerError = true;
            try {
                // The clone is handed over unexecuted; tryAgain decides what to do with it.
                tryAgain(call.clone(), e);
            } finally {
                retryingAfterHandlerError = false;
            }
        }
    }

    /**
     * canReschedule is true for handshake failures and the types in isNetworkError, and false for
     * anything else.
     */
    public abstract void failure(Call<T> call, Throwable t, boolean canReschedule);
    public abstract void noNetwork(Call<T> call, Throwable t);

    public abstract void onCertPinningError(Call<T> call, Throwable t);
    public abstract void onCodeError(Call<T> call, int statusCode);

    /**
     * ResponsiveBaseCallback implements this by feeding the error back into onFailure, which is
     * why the retry flag above is needed.
     */
    public abstract void tryAgain(Call<T> call, Throwable t);
}
