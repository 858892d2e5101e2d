/*
 * Single success callback for logout, with the failure path inherited from BaseListener.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface LogoutListener extends BaseListener {

    void onSuccess();
}
