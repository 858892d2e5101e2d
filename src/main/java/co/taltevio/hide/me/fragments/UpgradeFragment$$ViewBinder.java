/*
 * Binds an UpgradeFragment's layout to its fields: the walkthrough pager and indicator, the
 * monthly and yearly purchase buttons with their surrounding layouts and labels, the title and the
 * plans label. The InnerUnbinder constructor finds every view by id, and the Finder reports any
 * missing view or wrong type using the description strings. It also attaches the close handler to
 * the back button, which has no field of its own. unbind clears the ten fields, detaches that
 * listener and drops the target, so a second call throws.
 */
package co.taltevio.hide.me.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.ButtonWithProgress;

import com.viewpagerindicator.CirclePageIndicator;

import unnamed.CloseClickListener2;

public class UpgradeFragment$$ViewBinder<T extends UpgradeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends UpgradeFragment> implements Unbinder {
    public T target;

    /**
     * The only reference to the back button, kept so unbind can remove its listener.
     */
    public View backButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tutorialViewPager = finder.findRequiredViewAsType(source, R.id.tutorial_view_pager, "field 'tutorialViewPager'", ViewPager.class);
      target.pagerIndicator = finder.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CirclePageIndicator.class);
      // The top button is the monthly plan and the bottom button the yearly one; the ids are named
      // by position, the fields by plan.
      target.monthSubsBtn = finder.findRequiredViewAsType(source, R.id.upgrade_button_top, "field 'monthSubsBtn'", ButtonWithProgress.class);
      target.yearSubsBtn = finder.findRequiredViewAsType(source, R.id.upgrade_button_bottom, "field 'yearSubsBtn'", ButtonWithProgress.class);
      // Bound as plain View without a type check; only the visibility of these layouts is changed
      // by the fragment.
      target.monthButtonLayout = finder.findRequiredView(source, R.id.top_button_layout, "field 'monthButtonLayout'");
      target.yearButtonLayout = finder.findRequiredView(source, R.id.bottom_button_layout, "field 'yearButtonLayout'");
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      target.plansLabel = finder.findRequiredViewAsType(source, R.id.plans_label, "field 'plansLabel'", TextView.class);
      // Same mapping as the buttons: the bottom label is yearLabel and the top label is
      // monthLabel.
      target.yearLabel = finder.findRequiredViewAsType(source, R.id.button_label_bottom, "field 'yearLabel'", TextView.class);
      target.monthLabel = finder.findRequiredViewAsType(source, R.id.button_label_top, "field 'monthLabel'", TextView.class);
      // Bound only for the close method, so the description names no field.
      view = finder.findRequiredView(source, R.id.backButton, "method 'close'");
      backButtonView = view;
      view.setOnClickListener(new CloseClickListener2(this, target));
    }

    @SuppressWarnings("ConstantConditions")
    @Override public void unbind() {
      // target is cleared last, so its null value marks bindings that were already removed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tutorialViewPager = null;
      target.pagerIndicator = null;
      target.monthSubsBtn = null;
      target.yearSubsBtn = null;
      target.monthButtonLayout = null;
      target.yearButtonLayout = null;
      target.actionBarTitle = null;
      target.plansLabel = null;
      target.yearLabel = null;
      target.monthLabel = null;

      // The listener is removed before the view reference is dropped, since nothing else here can
      // reach the back button.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      target = null;
    }
  }
}
