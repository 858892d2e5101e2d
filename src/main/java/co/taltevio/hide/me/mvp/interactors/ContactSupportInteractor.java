package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.EmailListener;

import retrofit2.Callback;

/**
 * ContactSupport interactor is responsible for user email retrieving and ticket sending to the server.
 */
public interface ContactSupportInteractor {
    /**
     * Retrieves user's email attached to server profile.
     *
     * @param callback {@link EmailListener} Listener that will be called when result is available.
     */
    void getUserMail(EmailListener callback);

    /**
     * Sends ticket to the server
     *
     * @param userEmail   user's email
     * @param title       ticket title
     * @param description ticket description
     * @param ticketType  ticket type
     * @param callback    called when calls ends with success or failure
     */
    void sendTicket(String userEmail, String title, String description, String ticketType, Callback<Object> callback);
}
