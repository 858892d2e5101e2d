/*
 * Screen that can move on to the main screen, plus base progress and errors.
 */
package co.taltevio.hide.me.mvp.views;

public interface LoginView extends BaseView {

    void navigateToMain();
}
