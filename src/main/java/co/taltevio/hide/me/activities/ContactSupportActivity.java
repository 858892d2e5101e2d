/*
 * Collects an email, a title and a description for a support ticket and passes them to the
 * injected presenter. The presenter reports back through the ContactSupportView callbacks, which
 * mark fields in error, show a message, fill in the email or finish. A caller can prefill the
 * description through buildIntent. The result stays RESULT_CANCELED unless ticketSend runs, which
 * sets RESULT_OK before closing.
 */
package co.taltevio.hide.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.ContactSupportModule;
import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;
import co.taltevio.hide.me.mvp.views.ContactSupportView;
import co.taltevio.hide.me.utils.SnackbarUtil;
import co.taltevio.hide.me.views.AppEditText;

import javax.inject.Inject;

public class ContactSupportActivity extends BaseActivity implements ContactSupportView {

	private static final String BODY_TEXT = "BODY_TEXT";

	@BindView(R.id.user_email)
	public AppEditText mUserEmail;

	@BindView(R.id.report_title)
	public AppEditText mReportTitle;

	@BindView(R.id.report_description)
	public AppEditText mReportDescription;

	@BindView(R.id.backButton)
	public Button backButton;

	@BindView(R.id.actionButton)
	public Button actionButton;

	@BindView(R.id.title)
	public TextView actionBarTitle;

	@Inject
	public ContactSupportPresenter presenter;

	public static Intent buildIntent(Context context, String bodyText) {
		Intent intent = new Intent(context, ContactSupportActivity.class);
		// onCreate reads this extra back and places it in the description field.
		intent.putExtra(BODY_TEXT, bodyText);
		return intent;
	}

	@Override
	public void injectDependencies(AppComponent appComponent) {
		appComponent.plus(new ContactSupportModule(this)).inject(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_support);
		ButterKnife.bind(this);

		// Canceled is set up front, so leaving by the action button or by back reports a cancel.
		setResult(RESULT_CANCELED);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// A missing extra yields an empty description rather than null.
			String bodyText = getIntent().getExtras().getString(BODY_TEXT, "");
			mReportDescription.setText(bodyText);
		}

		// The back button is hidden and the action button shown, so close through the action
		// button is the visible way out.
		backButton.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		actionBarTitle.setText(R.string.ContactSupportPage_Title);

		// fillEmail is the view callback through which an address is placed in the email field.
		presenter.getUserMail();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Hides the soft keyboard for whichever view has focus when leaving; any exception
			// here is swallowed and does not stop the pause.
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View focused = getCurrentFocus();
			if (focused != null) {
				manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	@OnClick(R.id.actionButton)
	public void close() {
		finish();
	}

	@OnClick(R.id.send_button)
	public void sendTicket() {
		// The user type from AppState is sent along with the three field texts as they stand at
		// the moment of the tap.
		String userType = AppState.getUser().getType();
		presenter.sendTicket(mUserEmail.getText().toString(), mReportTitle.getText().toString(), mReportDescription.getText().toString(), userType);
	}

	@Override
	public void emailError(String error) {
		mUserEmail.setError(error);
	}

	@Override
	public void titleError(String error) {
		mReportTitle.setError(error);
	}

	@Override
	public void descriptionError(String error) {
		mReportDescription.setError(error);
	}

	@Override
	public void showError(String error, int id) {
		// The message is shown as a snackbar; id is not used here.
		SnackbarUtil.showSnackBar(this, error);
	}

	@Override
	public void fillEmail(String userMail) {
		mUserEmail.setText(userMail);
		// Once the address is filled, focus moves from the email field to the title field.
		mUserEmail.clearFocus();
		mReportTitle.requestFocus();
	}

	@Override
	public void ticketSend() {
		setResult(RESULT_OK);
		finish();
	}
}
