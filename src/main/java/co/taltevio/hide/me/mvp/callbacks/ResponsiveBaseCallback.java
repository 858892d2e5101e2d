/*
 * Retrofit callback layer that routes HTTP responses by status code before subclasses see them. On
 * old Android releases, onResponse first checks the negotiated TLS version. It then wraps any
 * non-2xx response in a NotSuccessfulResponseException carrying the status and sends it to a
 * per-status hook. Most hooks fall back to the base onFailure, which reads the stored code for
 * classification. Successful responses pass through success, which treats 202 as pending, and any
 * exception during dispatch also goes to onFailure.
 */
package co.taltevio.hide.me.mvp.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.CallSuper;

import co.taltevio.hide.me.HideMeApplication;

import okhttp3.TlsVersion;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ResponsiveBaseCallback<T> extends HideMeBaseCallback<T> {
    /**
     * Hold the latest 202 response and its call so stillPending can hand them to onSuccess again;
     * each new 202 overwrites them.
     */
    public Response<T> pendingResponse;
    public Call<T> pendingCall;

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public void onBadRequest(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onConflict(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onForbidden(Call<T> call, NotSuccessfulResponseException error) {
        // If an activity is current, a 403 broadcasts FORCE_LOGOUT through it before the failure
        // is reported.
        final Activity activity = HideMeApplication.currentActivity;
        if(activity != null) {
            activity.sendBroadcast(new Intent("FORCE_LOGOUT"));
        }
        // Exceptions from this onFailure are swallowed so they do not reach onResponse's catch and
        // trigger a second onFailure.
        try {
            onFailure(call, error);
        } catch (Exception e) {
        }
    }

    public void onInternalError(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onRequestRejected(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onResourceNotFound(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onUnauthorized(Call<T> call, NotSuccessfulResponseException error) {
        onFailure(call, error);
    }

    public void onUnavailable(Call<T> call, NotSuccessfulResponseException error) {
        // onResponse itself sends 503 straight to onCodeError, so this route to onInternalError
        // only runs when the hook is called from elsewhere.
        onInternalError(call, error);
    }

    public void stillPending() {
        // Both fields are null until a 202 has arrived, so calling this earlier passes nulls to
        // onSuccess.
        onSuccess(pendingCall, pendingResponse);
    }

    @CallSuper
    public void success(Call<T> call, Response<T> response) {
        // A 202 is stored as pending and then delivered to onSuccess right away, so a subclass can
        // call stillPending later to deliver it again.
        if (202 == response.code()) {
            // Object is preparing and we'll get it later
            pendingCall = call;
            pendingResponse = response;
            stillPending();
        } else onSuccess(call, response);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if(Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22){
                // Each link is null-checked because a response over a plain connection has no
                // handshake; the provider check runs for any version other than TLS 1.2.
                if(response != null && response.raw() != null && response.raw().handshake() != null && response.raw().handshake().tlsVersion() != null) {
                    final boolean isTls1_2 = response.raw().handshake().tlsVersion().equals(TlsVersion.TLS_1_2);
                    if(!isTls1_2){
                        HideMeApplication.checkProviderInstaller(); //the negotiated TLS version is older than 1.2
                    }
                }
            }
            if (!response.isSuccessful()) {
                NotSuccessfulResponseException exception = new NotSuccessfulResponseException(response);
                // Copying the status here is what lets HideMeBaseCallback.onFailure read it, e.g.
                // a 409 arrives there with responseCode 409 instead of 0.
                exception.responseCode = response.code();
                switch (response.code()) {
                    case 401:
                        onUnauthorized(call, exception);
                        break;
                    case 400:
                        onBadRequest(call, exception);
                        break;
                    case 403:
                        onForbidden(call, exception);
                        break;
                    case 404:
                        onResourceNotFound(call, exception);
                        break;
                    case 409:
                        onConflict(call, exception);
                        break;
                    case 500:
                        // 500 and 503 skip the exception and go to onCodeError with the raw
                        // status, while 502, 504, 410 and any unlisted status go to onFailure.
                        onCodeError(call, response.code());
                        break;
                    case 502:
                        onFailure(call, exception);
                        break;
                    case 503:
                        onCodeError(call, response.code());
                        break;
                    case 504:
                        onFailure(call, exception);
                        break;
                    case 410:
                        onFailure(call, exception);
                        break;
                    case 422:
                        onRequestRejected(call, exception);
                        break;
                    default:
                        onFailure(call, exception);
                        break;
                }
            } else success(call, response);
        } catch (Exception e) {
            // Also catches exceptions thrown by subclass hooks such as onSuccess, and a null
            // response fails here too; each becomes an onFailure call with that exception.
            onFailure(call, e);
        }
    }

    @Override
    public void tryAgain(Call<T> call, Throwable t) {
        // Sends the retried error back through onFailure; the base-class flag limits this to one
        // pass per handler exception.
        onFailure(call, t);
    }

    /**
     * Unchecked exception wrapping a non-2xx Retrofit response; responseCode starts at 0 until
     * onResponse sets it.
     */
    public static class NotSuccessfulResponseException extends RuntimeException {
        public final Response response;
        public int responseCode = 0;

        public NotSuccessfulResponseException(Response response) {
            // For a 404 the message reads "Response returned with HTTP status code 404.".
            super("Response returned with HTTP status code " + response.code() + ".");
            this.response = response;
        }

        public <T> T body(Class<T> bodyType) {
            // Retrofit gives a null body for unsuccessful responses, so this usually returns null;
            // the error content sits in the response's error body instead.
            return bodyType.cast(response.body());
        }

        public Response response() {
            return response;
        }
    }
}
