/*
 * Starts the app's entry flow. It prepares the API endpoints, forwards a user with a stored token
 * to the main screen, and otherwise shows the tutorial, from which showLogin swaps in the login
 * form. While resumed, it registers as the app's connectivity listener and shows a warning tooltip
 * over the login container when there is no connection. The tooltip is removed when the connection
 * returns, on pause, or when the login form opens. At most one tooltip is tracked, in the tooltip
 * field.
 */
package co.taltevio.hide.me.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.constants.ApiConstants;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.fragments.LoginFragment;
import co.taltevio.hide.me.fragments.TutorialFragment;
import co.taltevio.hide.me.onlineCheck.ConnectivityManager;
import co.taltevio.hide.me.onlineCheck.EndpointsManager;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.views.tooltip.Tooltip;

import com.bumptech.glide.manager.ConnectivityMonitor;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.BackStackListener;
import unnamed.LoginLayoutListener;

public class LoginActivity extends BaseActivity implements TutorialFragment.Callbacks, ConnectivityMonitor.ConnectivityListener {

	public static final String INITIAL_MESSAGE = "Initial message";

	@Inject
	public HideMeServiceFactory hideMeServiceFactory;

	@BindView(R.id.root_view)
	public View mRootView;

	@BindView(R.id.login_container)
	public FrameLayout loginContainer;

	public Tooltip tooltip;

	@Override
	public void injectDependencies(AppComponent appComponent) {
		appComponent.plus().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in effect when the window and content
		// are created.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		EndpointsManager.instance.loadEndpointsFromCache();
		// Cached endpoints are loaded and the HTTP client reset each time this screen is created,
		// before the refresh below.
		HideMeServiceFactory.resetHttpClient();

		if (DataUtil.shouldRefreshEndpoints()) {
			String comboApi = DataUtil.getComboAPI();
			// Only a non-null value matching the web URL pattern is used.
			if (comboApi != null && Patterns.WEB_URL.matcher(comboApi).matches()) {
				if (ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.contains(comboApi)) {
					// Removing the address first keeps it from appearing twice once it is put at
					// the front: with [A, B] and combo B, the list becomes [A] and then [B, A].
					ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.remove(comboApi);
				}
				ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.add(0, comboApi);
			}
			// The refresh starts from the first entry, which is the combo address whenever one was
			// accepted.
			EndpointsManager.instance.getListOfAlternativeEndpoints(ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.get(0), null);
		}
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
		// The message is shown only on a fresh start, not when the activity is recreated from
		// saved state, so it is not repeated after a rotation.
		if (savedInstanceState == null && getIntent() != null && getIntent().hasExtra(INITIAL_MESSAGE)) {
			String message = getIntent().getStringExtra(INITIAL_MESSAGE);
			showError(message, Toast.LENGTH_LONG);
		}

		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

		// A non-empty token skips the tutorial and goes straight to the main screen.
		if (!AppState.getToken().isEmpty()) {
			navigateToMainActivity();
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.login_container, new TutorialFragment());
			// commitAllowingStateLoss lets the transaction proceed even if state has already been
			// saved.
			transaction.commitAllowingStateLoss();
		}
		ConnectivityManager.instance.checkConnection();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item in the action bar behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The listener is cleared and the tooltip dismissed while paused; onResume registers the
		// listener again.
		HideMeApplication.getInstance().clearConnectivityListener();
		dismissTooltip();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Locale loc = AppState.getLanguage().getLocale();
		Util.changeLocale(loc, getResources());
		HideMeApplication.getInstance().setConnectivityListener(this);
		// The current state is applied right away, so the tooltip matches the network on return
		// instead of waiting for the next change.
		onConnectivityChanged(AutoConnectUtil.connectionAvailable());
	}

	@Override
	public void navigateToMainActivity() {
		Intent intent = new Intent(this, TabBarActivity.class);
		startActivity(intent);
		// finish removes this screen, so back from the main screen does not return to it.
		finish();
	}

	@Override
	public void showLogin() {
		dismissTooltip();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.login_container, new LoginFragment());
		// The login fragment is added to the back stack, so back returns to the tutorial.
		transaction.addToBackStack(null).commit();
	}

	public final void showWarningTooltip(@StringRes int messageResId) {

		HideMeLogger.w("Warning tooltip", getString(messageResId));

		// Any tooltip already showing is closed before a new one replaces the field.
		dismissTooltip();

		// Touches inside or outside do not dismiss this tooltip; it stays until dismissTooltip
		// runs.
		tooltip = new Tooltip.Builder(this, R.layout.view_warning, R.id.titleView)
				.anchorView(loginContainer)
				.text(messageResId)
				.gravity(Gravity.TOP)
				.dismissOnOutsideTouch(false)
				.dismissOnInsideTouch(false)
				.modal(false)
				.focusable(false)
				.build();
		tooltip.show();
	}

	public final void dismissTooltip() {
		if (tooltip != null && tooltip.isShowing()) {
			tooltip.dismiss();
		}
	}

	@Override
	public void onConnectivityChanged(boolean connected) {
		if (connected){
			dismissTooltip();
		} else {
			showWarningTooltip(R.string.Message_CheckNetwork);
		}
	}
}
