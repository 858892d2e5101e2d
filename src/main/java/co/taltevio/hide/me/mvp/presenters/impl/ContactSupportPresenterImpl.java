/*
 * Drives the contact-support form: it prefills the email through the interactor, checks the
 * fields, then asks in a dialog whether logs should be attached before the ticket goes out. The
 * presenter is its own EmailListener for the prefill and its own Retrofit Callback for the send,
 * and it turns both into view progress, error and success calls. sendTicket stores the form values
 * in fields before checking them, so the listener classes that receive this presenter can read
 * them later through the static accessors. The dialog field holds the countdown alert built when a
 * response code is flagged by Util.checkErrorCode.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.listeners.EmailListener;
import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;
import co.taltevio.hide.me.mvp.views.ContactSupportView;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.CancelClickListener2;
import unnamed.ConfirmSendClickListener;
import unnamed.CountDownListener;

public class ContactSupportPresenterImpl implements ContactSupportPresenter, EmailListener, Callback<Object> {

    public ContactSupportView view;
    public ContactSupportInteractor interactor;
    public Context context;

    /**
     * Set by every sendTicket call, even one that fails validation, so these hold the last values
     * the user entered.
     */
    public String email;
    public String title;
    public String description;
    public String extraInfo;
    public AlertDialog dialog;


    @Inject
    public ContactSupportPresenterImpl(ContactSupportView view, ContactSupportInteractor interactor, Context context) {
        this.view = view;
        this.interactor = interactor;
        this.context = context;
    }

    /**
     * Static accessors let the listener classes, which hold only this presenter, read its dialog
     * and stored form values.
     */
    public static AlertDialog getDialog(ContactSupportPresenterImpl presenter) {
        return presenter.dialog;
    }

    public static String getEmail(ContactSupportPresenterImpl presenter) {
        return presenter.email;
    }

    public static String getTitle(ContactSupportPresenterImpl presenter) {
        return presenter.title;
    }

    public static String getDescription(ContactSupportPresenterImpl presenter) {
        return presenter.description;
    }

    public static String getExtraInfo(ContactSupportPresenterImpl presenter) {
        return presenter.extraInfo;
    }

    @Override
    public void getUserMail() {
        view.showProgress();
        interactor.getUserMail(this);
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    /**
     * A failed email lookup only stops the progress; no error is shown and the field keeps
     * whatever the user typed.
     */
    @Override
    public void onFailure(String error, int code) {
        view.hideProgress();
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        view.hideProgress();
        view.showError(context.getString(R.string.ContactSupportPage_SubmitError), 1);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // The two checks are independent: an unsuccessful code that checkErrorCode flags gets both
        // the countdown alert and, below, the generic submit error.
        if (Util.checkErrorCode(response.code())) {
            view.hideProgress();
            dialog = Util.showAlertWithCountDown(response.code(), new CountDownListener(this));
        }
        if (response.isSuccessful()) {
            view.hideProgress();
            view.ticketSend();
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onSuccess(String success) {
        view.hideProgress();

        // TextUtils.isEmpty covers null too, so a null or empty lookup result leaves the email
        // field untouched.
        if (!TextUtils.isEmpty(success)) {
            view.fillEmail(success);
        }
    }

    @Override
    public void sendTicket(final String email, String title, String msg, final String extraInfo) {
        this.email = email;
        this.title = title;
        this.description = msg;
        this.extraInfo = extraInfo;

        // Validation runs after the fields are stored, so the stored values may be ones that
        // failed.
        if (!validateFields(email, title, msg)) {
            /* if validation error return */
            return;
        }

        // The OK listener gets the form values directly, and the cancel listener gets only this
        // presenter.
        new AlertDialog.Builder(HideMeApplication.currentActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.SupportAttachLogs)
                .setCancelable(true)
                .setPositiveButton(R.string.Common_OK, new ConfirmSendClickListener(this, email, title,msg, extraInfo))
                .setNegativeButton(R.string.cancel, new CancelClickListener2(this))
                .show();
    }

    @Override
    public void showProgress() {
        view.showProgress();
    }

    /**
     * Method that validates input fields.
     *
     * @param email Email address to be checked.
     * @param title Title to be checked.
     * @param msg   Message to be checked.
     * @return A boolean value informing about field validation.
     */
    public final boolean validateFields(String email, String title, String msg) {
        // All three fields are checked with no early return, so every faulty field shows its error
        // at once. Example: email "", title "Hi", msg "" sets the no-email and description errors
        // and returns false.
        boolean isValid = true;

        if (TextUtils.isEmpty(email)) {
            view.emailError(context.getString(R.string.ContactSupportPage_ValidationNoEmail));
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.emailError(context.getString(R.string.ContactSupportPage_ValidationInvalidEmail));
            isValid = false;
        }

        if (TextUtils.isEmpty(title)) {
            view.titleError(context.getString(R.string.ContactSupportPage_ValidationTitle));
            isValid = false;
        }

        if (TextUtils.isEmpty(msg)) {
            view.descriptionError(context.getString(R.string.ContactSupportPage_ValidationDescription));
            isValid = false;
        }

        return isValid;
    }
}
