/*
 * Shows the login form, sends the credentials to LoginPresenter, and restores an account from a
 * store purchase through RestorePurchasePresenter. Views are bound in onCreateView, the text
 * watcher is added in onViewCreated and removed in onDestroyView before unbinding, and both
 * presenters are injected with this fragment as their view. Once a purchase is stored through
 * setPurchase, the restore button opens the restore dialog, and a restored account logs in with
 * its email and password. navigateToMain opens TabBarActivity and finishes this activity.
 */
package co.taltevio.hide.me.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.activities.WebViewActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.LoginModule;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.views.LoginView;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.utils.SubscriptionUtil;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.LoginTextWatcher;
import unnamed.SubscriptionCallback;

public class LoginFragment extends BaseFragment implements LoginView, RestorePurchaseView {

    @BindView(R.id.login_username)
    public EditText mLoginUsername;
    @BindView(R.id.login_password)
    public EditText mLoginPassword;
    @BindView(R.id.login_button)
    public Button mLoginButton;
    @BindView(R.id.restore_button)
    public Button restoreButton;

    @Inject
    public LoginPresenter mPresenter;
    @Inject
    public RestorePurchasePresenter restorePresenter;

    public Unbinder unbinder;

    /**
     * Stays null on builds where BuildUtil.isNoPlayStore() is true, so getSubscriptionUtil can
     * return null.
     */
    public SubscriptionUtil subscriptionUtil;
    /**
     * Null until set through setPurchase; while it is null, the restore button does nothing.
     */
    public SubscriptionUtil.Purchase purchase = null;

    public TextWatcher textWatcher = new LoginTextWatcher(this);

    // Static access for the watcher and subscription callback classes.
    public static SubscriptionUtil getSubscriptionUtil(LoginFragment fragment) {
        return fragment.subscriptionUtil;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static SubscriptionUtil.Purchase setPurchase(LoginFragment fragment, SubscriptionUtil.Purchase purchase) {
        fragment.purchase = purchase;
        return purchase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed before unbind nulls the fields, and each onViewCreated adds it
        // again to the new views.
        mLoginUsername.removeTextChangedListener(textWatcher);
        mLoginPassword.removeTextChangedListener(textWatcher);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        mPresenter.cancel();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoginUsername.addTextChangedListener(textWatcher);
        mLoginPassword.addTextChangedListener(textWatcher);

        // The subscription helper is only created when the build has the store, so purchase
        // lookups never start on other builds.
        if (!BuildUtil.isNoPlayStore()) {
            subscriptionUtil = new SubscriptionUtil(new SubscriptionCallback(this));
        }
    }

    @Override
    public void injectDependencies(AppComponent component) {
        // One subcomponent built with both modules injects both presenters; mPresenter and
        // restorePresenter stay null until this runs.
        component.plus(new LoginModule(this), new RestorePurchaseModule(this)).inject(this);
    }

    @OnClick(R.id.login_button)
    public void tryLogin() {
        // Only the username is trimmed; the password is passed exactly as typed, spaces included.
        mPresenter.tryLogin(mLoginUsername.getText().toString().trim(), mLoginPassword.getText().toString());
    }

    @OnClick(R.id.forgot_password_button)
    public void forgotPasswordClick() {
        // The forgot-password URL is the forgot_pass_url string filled with the language code
        // "en", whatever the device locale.
        startActivity(WebViewActivity.buildIntent(
                getContext(),
                getContext().getString(R.string.forgot_pass_url, Locale.ENGLISH.getLanguage()),
                getString(R.string.Action_ForgotPassword)
        ));
    }

    @OnClick(R.id.back_button)
    public void goBack() {
        // Pops the top back stack entry at once instead of scheduling it.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void navigateToMain() {
        // Skipped when detached, since there is no activity to start from or finish.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), TabBarActivity.class));
            getActivity().finish();
        }
    }

    @OnClick(R.id.restore_button)
    public void onRestoreAccountClick() {
        if (purchase != null) {
            restorePresenter.createDialog(getContext(), purchase);
        }
    }

    @Override
    public void purchaseRestored(String email, String password) {
        // Calls the three-argument tryLogin with false, unlike tryLogin(), which uses the
        // two-argument form.
        mPresenter.tryLogin(email, password, false);
    }
}
