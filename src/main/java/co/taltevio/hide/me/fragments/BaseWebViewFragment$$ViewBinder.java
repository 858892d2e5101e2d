/*
 * Binds BaseWebViewFragment's view fields to views in an inflated layout through ButterKnife's
 * Finder, and clears them again. bind creates an InnerUnbinder whose constructor does every lookup
 * and sets the back button's click listener. The returned Unbinder may be unbound once, after
 * which the target's bound fields are null.
 */
package co.taltevio.hide.me.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.BackButtonListener3;

public class BaseWebViewFragment$$ViewBinder<T extends BaseWebViewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends BaseWebViewFragment> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can detach the listener it set; the back button has no field on the target.
     */
    public View backButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call throws if the id is missing from source, and the quoted string
      // names the member in that error.
      target.mPreloading = finder.findRequiredView(source, R.id.preloading, "field 'mPreloading'");
      target.mPageLoadProgressBar = finder.findRequiredViewAsType(source, R.id.page_load_progress_bar, "field 'mPageLoadProgressBar'", ProgressBar.class);
      target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
      target.mErrorMessage = finder.findRequiredView(source, R.id.error_message, "field 'mErrorMessage'");
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      target.actionBar = finder.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
      backButtonView = finder.findRequiredView(source, R.id.backButton, "method 'close'");
      backButtonView.setOnClickListener(new BackButtonListener3(this, target));
    }

    @Override public void unbind() {
      // target is null only after an earlier unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPreloading = null;
      target.mPageLoadProgressBar = null;
      target.mWebView = null;
      target.mErrorMessage = null;
      target.actionBarTitle = null;
      target.actionBar = null;

      // The listener was built with this unbinder and the target, so removing it stops the view
      // from holding the fragment.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
