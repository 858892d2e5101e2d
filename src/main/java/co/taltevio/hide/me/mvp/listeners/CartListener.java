/*
 * Callback for a cart request, reporting a link and an identifier on success.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface CartListener extends BaseListener {

    void onSuccess(String link, String id);
}
