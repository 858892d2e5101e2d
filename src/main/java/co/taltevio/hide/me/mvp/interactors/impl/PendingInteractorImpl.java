/*
 * Polls the server for the status of a background job whose location is given as a path.
 * checkStatus stores the path without its leading slash, sets the listener, zeroes the attempt
 * counter and posts a StatusCheckRunnable on the handler after a delay. Status replies go to
 * statusCallback, a JobStatusCallback that holds this instance. The static helpers expose the
 * listener, attempt count, checking flag, dialog, handler and error message, and let other code
 * delete the job. When the endpoint check passes, a status request is sent; when it gives up,
 * progress is hidden and the error is shown.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.wrappers.JobStatusWrapper;
import co.taltevio.hide.me.mvp.callbacks.HideMeEmptyCallback;
import co.taltevio.hide.me.mvp.interactors.PendingInteractor;
import co.taltevio.hide.me.mvp.listeners.JobStatusListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.Util;

import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StatusCheckRunnable;
import unnamed.JobStatusCallback;

public class PendingInteractorImpl implements PendingInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public JobStatusListener listener;
    public HideMeServiceFactory service;
    /**
     * Zeroed by each checkStatus call; incrementAttempts returns the value from before it adds
     * one.
     */
    public int attempts;
    public String currentJob;
    public EndpointOnlineCheck onlineCheck;
    public AlertDialog dialog;
    /**
     * Built with no arguments, so it posts to the looper of the thread that creates the
     * interactor, and that thread must have a Looper.
     */
    public Handler handler = new Handler();
    public boolean checking = false;
    /**
     * Read from resources once, at construction; the context itself is not stored.
     */
    public String connectionErrorMessage;

    public PendingInteractorImpl(@NonNull HideMeServiceFactory apiFactory, Context context) {
        this.service = apiFactory;
        connectionErrorMessage = context.getString(R.string.Message_ApiSecureConnectionError);
        onlineCheck = new EndpointOnlineCheck(this, apiFactory);
    }

    public static Callback getStatusCallback(PendingInteractorImpl interactor) {
        return interactor.statusCallback;
    }

    public static boolean isChecking(PendingInteractorImpl interactor) {
        return interactor.checking;
    }

    public static EndpointOnlineCheck getOnlineCheck(PendingInteractorImpl interactor) {
        return interactor.onlineCheck;
    }

    public static JobStatusListener getListener(PendingInteractorImpl interactor) {
        return interactor.listener;
    }

    public static String getConnectionErrorMessage(PendingInteractorImpl interactor) {
        return interactor.connectionErrorMessage;
    }

    public static AlertDialog getDialog(PendingInteractorImpl interactor) {
        return interactor.dialog;
    }

    public static void requestJobDeletion(PendingInteractorImpl interactor) {
        interactor.deleteCurrentJob();
    }

    public static int getAttempts(PendingInteractorImpl interactor) {
        return interactor.attempts;
    }

    public static int incrementAttempts(PendingInteractorImpl interactor) {
        return interactor.attempts++;
    }

    public static Handler getHandler(PendingInteractorImpl interactor) {
        return interactor.handler;
    }

    public static boolean setChecking(PendingInteractorImpl interactor, boolean checking) {
        interactor.checking = checking;
        return checking;
    }

    public static AlertDialog setDialog(PendingInteractorImpl interactor, AlertDialog dialog) {
        interactor.dialog = dialog;
        return dialog;
    }

    @Override
    public void checkStatus(String location, JobStatusListener listener) {
        // Uses a default delay of 3000 ms before the first check.
        checkStatus(location, 3000, listener);
    }

    @Override
    public void checkStatus(String location, @IntRange(from = 0) int delay, JobStatusListener listener) {
        // Stored in stripped form, so "/jobs/42" becomes "jobs/42", while the log line below
        // prints the location as it was passed.
        currentJob = stripLeadingSlash(location);

        this.listener = listener;

        attempts = 0;
        LogUtil.d("Started status check for job " + location);
        // The delay is in milliseconds, and no request is made before it has passed.
        handler.postDelayed(new StatusCheckRunnable(this), delay);
    }

    //Removes a leading '/' so the path is relative
    public final String stripLeadingSlash(String url) {
        if (url.startsWith("/"))
            return url.substring(1, url.length());

        return url;
    }

    public String getJobLocation(Response response) {
        return ApiUtil.getJobLocation(response);
    }

    public final void deleteCurrentJob() {
        // The reply goes to a HideMeEmptyCallback rather than to the listener.
        service.get().deleteJob(currentJob).enqueue(new HideMeEmptyCallback<>());
    }

    /**
     * Created when the object is built and shared by every status request; getStatusCallback hands
     * it to other code.
     */
    public Callback<JobStatusWrapper> statusCallback = new JobStatusCallback(this);

    @Override
    public void onOnlineChecked() {
        // Clears the flag before it sends the request, using the stripped job path from
        // checkStatus.
        checking = false;
        // check the job status
        service.get()
                .checkJobStatus(currentJob)
                .enqueue(statusCallback);
    }

    @Override
    public void reachedEndOfList(String string) {
        checking = false;
        // Expects checkStatus to have set the listener first.
        listener.hideProgress();
        Util.showError(string);
    }
}
