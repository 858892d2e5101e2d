/*
 * Login view extended with walkthrough fragment pages, legal setup, a created-user callback
 * carrying credentials, and a title, message and OK-text choice dialog; progress methods are
 * restated from BaseView.
 */
package co.taltevio.hide.me.mvp.views;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface TutorialView extends LoginView {

    void setupWalkthrough(List<Fragment> pages);

    void setupLegal();

    @Override
    void showProgress();

    @Override
    void hideProgress();

    void userCreated(String username, String password);

    void showChooseDialog(String title, String message, String okText);
}
