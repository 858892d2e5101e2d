/*
 * Connects the views of a TutorialFragment's inflated layout to the fragment's fields and click
 * handlers, and later disconnects them. bind hands the work to InnerUnbinder, whose constructor
 * looks up each required view by resource id, assigns it to the target and installs listeners on
 * the free-trial and login buttons. unbind reverses those steps. The unbinder keeps its own
 * references to the two clickable views so it can remove their listeners after the target's fields
 * are cleared.
 */
package co.taltevio.hide.me.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import com.viewpagerindicator.CirclePageIndicator;

import unnamed.FreeTrialClickListener;
import unnamed.GoToLoginClickListener;

public class TutorialFragment$$ViewBinder<T extends TutorialFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends TutorialFragment> implements Unbinder {
    public T target;

    /**
     * Held so unbind can detach the click listeners; the login button has no field on the target,
     * so this is its only handle.
     */
    public View freeTrialButtonView;
    public View goToLoginButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is what the Finder reports if the view is missing or has the wrong
      // type.
      target.tutorialViewPager = finder.findRequiredViewAsType(source, R.id.tutorial_view_pager, "field 'tutorialViewPager'", ViewPager.class);
      target.pagerIndicator = finder.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CirclePageIndicator.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
      // One lookup serves both the field and the click handler, so the description names both
      // uses.
      view = finder.findRequiredView(source, R.id.free_trial_button, "field 'freeTrialButton' and method 'freeTrialClick'");
      target.freeTrialButton = (Button) finder.castView(view, R.id.free_trial_button, "field 'freeTrialButton'");
      freeTrialButtonView = view;
      view.setOnClickListener(new FreeTrialClickListener(this, target));
      // Only a click method uses this view, so nothing is assigned on the target.
      view = finder.findRequiredView(source, R.id.go_to_login_button, "method 'goToLoginClick'");
      goToLoginButtonView = view;
      view.setOnClickListener(new GoToLoginClickListener(this, target));
    }

    @SuppressWarnings("ConstantConditions")
    @Override public void unbind() {
      // target is nulled last, so it marks a finished unbind and a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tutorialViewPager = null;
      target.pagerIndicator = null;
      target.webView = null;
      target.freeTrialButton = null;

      // Listeners come off before the view references are dropped, because these fields are the
      // only way back to the views.
      freeTrialButtonView.setOnClickListener(null);
      freeTrialButtonView = null;
      goToLoginButtonView.setOnClickListener(null);
      goToLoginButtonView = null;

      target = null;
    }
  }
}
