/*
 * Binds the contact support screen's three input fields, its back and action buttons and its title
 * to the activity, and wires clicks on the action and send buttons. The constructor runs the
 * parent binder first, then finds each required view in source. The two clickable views are kept
 * in fields so unbind can remove their listeners and clear every bound field.
 */
package co.taltevio.hide.me.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.AppEditText;

import unnamed.ActionButtonListener;
import unnamed.SendButtonListener;

public class ContactSupportActivity$$ViewBinder<T extends ContactSupportActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ContactSupportActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public View view2131296561;

    public View view2131296265;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      target.mUserEmail = finder.findRequiredViewAsType(source, R.id.user_email, "field 'mUserEmail'", AppEditText.class);
      target.mReportTitle = finder.findRequiredViewAsType(source, R.id.report_title, "field 'mReportTitle'", AppEditText.class);
      target.mReportDescription = finder.findRequiredViewAsType(source, R.id.report_description, "field 'mReportDescription'", AppEditText.class);
      target.backButton = finder.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
      // The action button is both a field and a click target, so it is found once and then cast to
      // Button for the field; castView reports a wrong type using the quoted description.
      view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'close'");
      target.actionButton = (Button) finder.castView(view, R.id.actionButton, "field 'actionButton'");
      view2131296265 = view;
      // The listener is built from this binder and the target; the activity marks close with
      // @OnClick for this button.
      view.setOnClickListener(new ActionButtonListener(this, target));
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.send_button, "method 'sendTicket'");
      view2131296561 = view;
      // The send button is only a click target; the activity marks sendTicket with @OnClick for
      // it.
      view.setOnClickListener(new SendButtonListener(this, target));
    }

    @Override
    public void unbind() {
      // The target is read before super.unbind(), so the clearing below uses a reference taken
      // before the parent runs.
      T target = this.target;
      super.unbind();

      target.mUserEmail = null;
      target.mReportTitle = null;
      target.mReportDescription = null;
      target.backButton = null;
      target.actionButton = null;
      target.actionBarTitle = null;

      // Listeners are detached before the stored views are dropped; this assumes the constructor
      // set both fields.
      view2131296265.setOnClickListener(null);
      view2131296265 = null;
      view2131296561.setOnClickListener(null);
      view2131296561 = null;
    }
  }
}
