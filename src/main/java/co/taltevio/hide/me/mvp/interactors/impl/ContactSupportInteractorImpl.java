/*
 * Fetches the user's support email with the stored token and sends support tickets. The class is
 * its own Retrofit callback for the email request and the listener of an EndpointOnlineCheck. A
 * transport failure starts one online check at a time: if the check succeeds the same email
 * request is enqueued again, and if it runs out of endpoints progress is hidden and the error is
 * shown. Ticket sending does not use this path and reports straight to the caller's callback.
 * getUserMail must run before any email response arrives, because every response handler calls the
 * stored listener.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.wrappers.EmailWrapper;
import co.taltevio.hide.me.models.wrappers.TicketWrapper;
import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.listeners.EmailListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ContactSupportRetryListener;

/**
 * ContactSupport interactor is responsible for user email retrieving and ticket sending to the server.
 */
public class ContactSupportInteractorImpl implements ContactSupportInteractor,
        retrofit2.Callback<EmailWrapper>,
        EndpointOnlineCheck.EndpointOnlineCheckListener {

    public HideMeServiceFactory serviceFactory;
    public EmailListener listener;
    public EndpointOnlineCheck onlineCheck;
    public ApiUtil.ContactSupportService contactSupportService;
    public AlertDialog dialog;
    /**
     * Set when an online check starts and cleared by both check outcomes, so further transport
     * failures during a check do not start a second one.
     */
    public boolean endpointCheckPending = false;

    /**
     * Message of the last transport failure, passed to the listener when a later response is
     * unsuccessful; it stays empty until some failure has happened.
     */
    public String lastError = "";

    @Inject
    public ContactSupportInteractorImpl(HideMeServiceFactory serviceFactory, ApiUtil.ContactSupportService contactSupportService) {
        this.serviceFactory = serviceFactory;
        this.contactSupportService = contactSupportService;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    /**
     * Retrieves user's email attached to server profile.
     *
     * @param callback {@link EmailListener} Listener that will be called when result is available.
     */
    @Override
    public void getUserMail(EmailListener callback) {
        // Only the latest listener is kept, so a second call before the first response redirects
        // that result to the new listener.
        listener = callback;
        Call<EmailWrapper> call = serviceFactory.get().getUserMail(AppState.getToken());
        call.enqueue(this);
    }

    /**
     * Sends ticket to the server
     *
     * @param userEmail   user's email
     * @param title       ticket title
     * @param description ticket description
     * @param ticketType  ticket type
     * @param callback    called when calls ends with success or failure
     */
    @Override
    public void sendTicket(String userEmail, String title, String description, String ticketType, Callback<Object> callback) {
        TicketWrapper ticket = new TicketWrapper(userEmail, title, description, ticketType);
        Call<Object> call = contactSupportService.sendTicket(ticket);
        call.enqueue(callback);
    }

    @Override
    public void onResponse(Call<EmailWrapper> call, Response<EmailWrapper> response) {
        // Codes flagged by Util.checkErrorCode take neither the success nor the failure path;
        // progress is hidden and a countdown alert is shown with a retry listener bound to this
        // interactor.
        if (Util.checkErrorCode(response.code())) {
            listener.hideProgress();
            dialog = Util.showAlertWithCountDown(response.code(), new ContactSupportRetryListener(this));
        } else {
            if (response.isSuccessful()) {
                listener.onSuccess(response.body().getEmail());
            } else {
                // The failure code passed is always 1 on this path.
                listener.onFailure(lastError, 1);
            }
        }
    }

    @Override
    public void onFailure(Call<EmailWrapper> call, Throwable t) {
        // The message is stored even when a check is already pending, so lastError always reflects
        // the most recent failure.
        lastError = t.getMessage();
        if (!endpointCheckPending) {
            endpointCheckPending = true;
            onlineCheck.check(t);
        }
    }

    @Override
    public void onOnlineChecked() {
        endpointCheckPending = false;
        // Rebuilds the request with the token read now, not the one used by the failed call.
        Call<EmailWrapper> call = serviceFactory.get().getUserMail(AppState.getToken());
        call.enqueue(this);
    }

    @Override
    public void reachedEndOfList(String error) {
        endpointCheckPending = false;
        listener.hideProgress();
        Util.showError(error);
    }
}
