/*
 * Binds WebViewActivity's title view and content container and wires the back button to a close
 * listener, on top of whatever the base binder binds; unbind reverses this after the base unbinds.
 */
package co.taltevio.hide.me.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

import unnamed.WebViewCloseClickListener;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends WebViewActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public View closeView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each required lookup fails if the layout lacks the id, and the quoted string names the
      // field or method in that failure.
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      View view;
      target.mContentContainer = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
      (view = finder.findRequiredView(source, R.id.backButton, "method 'close'")).setOnClickListener(new WebViewCloseClickListener(this, target));
      // Kept so unbind can detach the click listener from the same view it was set on.
      closeView = view;
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.actionBarTitle = null;
      target.mContentContainer = null;

      // closeView is null after the first unbind, so unbind must run at most once.
      closeView.setOnClickListener(null);
      closeView = null;
    }
  }
}
