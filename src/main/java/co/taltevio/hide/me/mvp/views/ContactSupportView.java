/*
 * Support form callbacks: prefill the email, per-field errors, and confirm the submission.
 */
package co.taltevio.hide.me.mvp.views;

public interface ContactSupportView extends BaseView {

    void fillEmail(String email);

    void emailError(String email);

    void titleError(String title);

    void descriptionError(String message);

    void ticketSend();
}
