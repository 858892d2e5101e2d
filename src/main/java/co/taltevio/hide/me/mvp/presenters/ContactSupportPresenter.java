package co.taltevio.hide.me.mvp.presenters;

/**
 * Contract for the support form: prefilling the user's e-mail and submitting a ticket with
 * optional extra info.
 */
public interface ContactSupportPresenter {

    /**
     * Method that gets user e-mail address
     */
    void getUserMail();

    /**
     * Validates input fields and asks whether logs should be attached before sending the ticket.
     *
     * @param email Email address to be sent.
     * @param title Title to be sent.
     * @param msg   Message to be sent.
     */
    void sendTicket(String email, String title, String msg, String extraInfo);
}
