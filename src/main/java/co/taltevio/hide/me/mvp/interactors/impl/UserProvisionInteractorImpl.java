/*
 * Registers this device with the backend: createUser stores the listener and sends the device
 * identifier through the service, and a CreateUserCallback handles the reply by reaching this
 * object's state through the static accessors below. The same object listens to an
 * EndpointOnlineCheck, so when that check reports an endpoint online the create request is sent
 * again. When the check runs out of endpoints, the progress is hidden and the error is shown. The
 * creating flag and the dialog are shared state that the callback reads and sets through these
 * accessors.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.wrappers.UserIdentifierWrapper;
import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.listeners.CreateUserListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.CreateUserCallback;

public class UserProvisionInteractorImpl
        extends PendingInteractorImpl
        implements UserProvisionInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public final String errorMessage;

    public AlertDialog dialog;

    public CreateUserListener listener;

    public EndpointOnlineCheck onlineCheck;

    public boolean creating = false;

    @Inject
    public UserProvisionInteractorImpl(@NonNull HideMeServiceFactory serviceFactory,
            Context context) {
        super(serviceFactory, context);
        // The error text is resolved once from the context at construction and then handed to the
        // callback through getErrorMessage.
        errorMessage = context.getString(R.string.Message_ApiSecureConnectionError);
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    // Accessors used by the create-user response callback
    public static CreateUserListener getListener(UserProvisionInteractorImpl impl) {
        return impl.listener;
    }

    public static boolean isCreating(UserProvisionInteractorImpl impl) {
        return impl.creating;
    }

    public static EndpointOnlineCheck getOnlineCheck(UserProvisionInteractorImpl impl) {
        return impl.onlineCheck;
    }

    public static String getErrorMessage(UserProvisionInteractorImpl impl) {
        return impl.errorMessage;
    }

    public static AlertDialog getDialog(UserProvisionInteractorImpl impl) {
        return impl.dialog;
    }

    public static void retryCreate(UserProvisionInteractorImpl impl) {
        impl.executeCreate();
    }

    public static boolean setCreating(UserProvisionInteractorImpl impl, boolean creating) {
        impl.creating = creating;
        return creating;
    }

    public static AlertDialog setDialog(UserProvisionInteractorImpl impl, AlertDialog dialog) {
        impl.dialog = dialog;
        return dialog;
    }

    /**
     * Creates a user on the backend
     */
    @Override
    public void createUser(final CreateUserListener listener) {

        // The listener must be stored before executeCreate, because the callback and
        // reachedEndOfList read it; if createUser was never called, reachedEndOfList would
        // dereference a null listener.
        this.listener = listener;
        executeCreate();
    }

    public final void executeCreate() {

        // The identifier is read again on every attempt, so retries from onOnlineChecked or
        // retryCreate send the value current at that moment.
        String identifier = DataUtil.getDeviceIdentifier(false);
        service.get()
                .createUser(new UserIdentifierWrapper(identifier))
                .enqueue(new CreateUserCallback(this));
    }

    @Override
    public void onOnlineChecked() {
        executeCreate();
    }

    @Override
    public void reachedEndOfList(String errorMessage) {

        // The flag is cleared before the UI is updated, so a later createUser call is not treated
        // as still in progress.
        creating = false;
        listener.hideProgress();
        Util.showError(errorMessage);
    }
}
