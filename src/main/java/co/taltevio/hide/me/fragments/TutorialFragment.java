/*
 * Shows the onboarding screen: a swipeable walkthrough with a page indicator, a web view with the
 * terms and privacy text, and buttons for a free trial or for login. Dependencies are injected
 * through injectDependencies, views are bound in onCreateView, and onViewCreated calls
 * tutorialPresenter.init; the screen is then updated through the TutorialView methods such as
 * setupWalkthrough, setupLegal, showChooseDialog, userCreated and navigateToMain. Leaving the
 * screen goes through the host activity, which must implement Callbacks; outside onAttach to
 * onDetach the field holds Callbacks.STUB instead. View fields are usable only between
 * onCreateView and onDestroyView.
 */
package co.taltevio.hide.me.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.WebViewActivity;
import co.taltevio.hide.me.adapters.WalkthroughPagerAdapter;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.LoginModule;
import co.taltevio.hide.me.dagger.modules.TutorialModule;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;
import co.taltevio.hide.me.mvp.views.TutorialView;
import co.taltevio.hide.me.utils.BuildUtil;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import javax.inject.Inject;

import unnamed.TutorialWebViewClient;
import unnamed.ChooseDialogNeutralListener;
import unnamed.ChooseDialogPositiveListener;
import unnamed.StubCallbacks;

public class TutorialFragment extends BaseFragment implements TutorialView {

    /**
     * Set by TutorialFragment_MembersInjector when injectDependencies runs; null before that.
     */
    @Inject public LoginPresenter loginPresenter;
    @Inject public TutorialPresenter tutorialPresenter;

    /**
     * Assigned by ButterKnife.bind in onCreateView and set back to null by the unbinder in
     * onDestroyView.
     */
    @BindView(R.id.tutorial_view_pager) public ViewPager tutorialViewPager;
    @BindView(R.id.pager_indicator) public CirclePageIndicator pagerIndicator;
    @BindView(R.id.web_view) public WebView webView;
    @BindView(R.id.free_trial_button) public Button freeTrialButton;

    public interface Callbacks {
        /**
         * Shared placeholder, so callbacks never has to be null while no activity is attached.
         */
        Callbacks STUB = new StubCallbacks();

        void navigateToMainActivity();

        void showLogin();
    }

    /**
     * Replaced by the host activity in onAttach and reset to STUB in onDetach.
     */
    public Callbacks callbacks = Callbacks.STUB;
    public Unbinder unbinder;

    @Override
    public void injectDependencies(final AppComponent component) {
        // Builds a child component from both modules, each given this fragment, and fills the two
        // @Inject presenter fields.
        component.plus(new TutorialModule(this), new LoginModule(this)).inject(this);
    }

    @Override
    public void onAttach(final Context context) {
        // The check runs before super.onAttach, so a host without Callbacks fails at once, with
        // its class name in the message.
        if (!(context instanceof Callbacks)) {
            throw new IllegalArgumentException(context.getClass().getSimpleName()
                                               + " must implement " + Callbacks.class.getSimpleName());
        }
        super.onAttach(context);
        callbacks = (Callbacks) context;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Kept so onDestroyView can unbind; each new view gets its own unbinder.
        unbinder = ButterKnife.bind(this, view);
        // Builds without the store relabel the button SignUp, matching the registration-page
        // branch in freeTrialClick.
        if (BuildUtil.isNoPlayStore()) {
            freeTrialButton.setText(R.string.SignUp);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; done after super.onDestroyView, once per created view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Swapped back before super.onDetach, so calls made after detaching do not reach the old
        // activity.
        callbacks = Callbacks.STUB;
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the presenter can use the views through the TutorialView methods.
        tutorialPresenter.init();
    }

    @Override
    public void setupLegal() {
        // Enables JavaScript and pinch zoom on the legal text; link handling is given to
        // TutorialWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new TutorialWebViewClient(this));
        // The charset is given as the encoding so non-ASCII translations render correctly.
        webView.loadDataWithBaseURL(null, getAgreementHTML(), "text/html", "UTF-8", null);
    }

    /**
     * Builds the legal HTML: two anchor open tags are made from the privacy and terms URL
     * resources, each is wrapped around its localized title, and both are put into Intro_Terms as
     * format arguments. For a format such as "Accept %1$s and %2$s", the terms link fills %1$s and
     * the privacy link fills %2$s.
     */
    public String getAgreementHTML() {
        final String agreementTag = "a";
        final String privacyLink = "<" + agreementTag + " href=\"" + getString(R.string.privacy_policy_url) + "\">";
        final String termsLink = "<" + agreementTag + " href=\"" + getString(R.string.legal_url) + "\">";
        // Argument order matters: the terms link is first and the privacy link second, matching
        // the placeholders of Intro_Terms.
        final String agreementText =
            getString(R.string.Intro_Terms, termsLink + getString(R.string.SettingsPage_TermsOfService) + "</" + agreementTag + ">",
                privacyLink + getString(R.string.Settings_PrivacyPolicyTitle) + "</" + agreementTag + ">");
        // The inline style shows the text as small, grey and centered, with the links colored and
        // underlined.
        return "<!DOCTYPE html><html><head>"
               + "<style>"
               + "div.line {"
               + "line-height: 1.6"
               + ";font-family: 'Helvetica Neue'"
               + ";font-weight: normal"
               + ";font-size: 10px"
               + ";text-align: center"
               + ";color: #C0C0C0"
               + "}" +
               "a {" +
               "color: #0ACCF9;" +
               "text-decoration: underline;" +
               "}" +
               "</style>"
               + "</head>"
               + "<body>"
               + "<div class=\"line\">"
               + agreementText
               + "</div></body></html>";
    }

    @OnClick(R.id.free_trial_button)
    public void freeTrialClick() {
        // Same build check as in onCreateView: no-store builds open the registration URL, filled
        // with the locale's language code such as "en", in WebViewActivity; other builds start the
        // trial through the presenter.
        if (BuildUtil.isNoPlayStore()) {
            startActivity(WebViewActivity.buildIntent(getActivity(), getString(R.string.register_url, AppState.getLocale().getLanguage()), getString(R.string.SignUp)));
        } else {
            createFreeTrial();
        }
    }


    @Override
    public void userCreated(final String email, final String password) {
        // Signs the newly created account in through the login presenter, using the same email and
        // password.
        loginPresenter.tryLogin(email, password, false);
    }

    @Override
    public void navigateToMain() {
        callbacks.navigateToMainActivity();
    }

    @Override
    public void setupWalkthrough(final List<Fragment> fragments) {
        // A null list leaves the pager without an adapter and the indicator unattached.
        if (fragments != null) {
            WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(getChildFragmentManager(), fragments);
            tutorialViewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive; with 4 pages, all 4 stay
            // loaded while swiping.
            tutorialViewPager.setOffscreenPageLimit(fragments.size());
            pagerIndicator.setViewPager(tutorialViewPager);
        }
    }

    @Override
    public void showChooseDialog(final String chooseText, final String createText, final String loginText) {
        // getActivity is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                .setMessage(chooseText)
                .setPositiveButton(createText, new ChooseDialogPositiveListener(this))
                .setNeutralButton(loginText, new ChooseDialogNeutralListener(this))
                .show();
        }
    }

    @OnClick(R.id.go_to_login_button)
    public void goToLoginClick() {
        // Login is opened by the host activity through Callbacks, not by this fragment.
        callbacks.showLogin();
    }

    public void createFreeTrial() {
        // Also used by freeTrialClick on store builds.
        tutorialPresenter.startFreeTrial();
    }
}
