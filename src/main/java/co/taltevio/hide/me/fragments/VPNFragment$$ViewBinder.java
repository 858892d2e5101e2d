/*
 * Binds VPNFragment's layout views to its public fields and routes two button clicks to its
 * methods, using ButterKnife's Finder and ViewBinder contracts. bind creates an InnerUnbinder,
 * whose constructor does every lookup against the given source. The returned Unbinder must later
 * have unbind called exactly once. That call nulls the fragment's fields and detaches both click
 * listeners.
 */
package co.taltevio.hide.me.fragments;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.IconConnectionStateView;
import co.taltevio.hide.me.views.IndicatorConnectionStateView;
import co.taltevio.hide.me.views.TrafficMeterView;

public class VPNFragment$$ViewBinder<T extends co.taltevio.hide.me.fragments.VPNFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the target; VPNFragment keeps it and calls unbind from
    // onDestroyView.
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends co.taltevio.hide.me.fragments.VPNFragment> implements Unbinder {
    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      // Required lookups throw, naming the quoted field, if the id is absent or the view has
      // another type, so every id used here must exist in the inflated layout.
      target.mTrafficMeterView = finder.findRequiredViewAsType(source, R.id.consumption_view, "field 'mTrafficMeterView'", TrafficMeterView.class);
      View view;
      // One lookup serves both the button field and its click handler; the raw view is kept so
      // unbind can remove the listener later.
      view = finder.findRequiredView(source, R.id.toggle_protection_button, "field 'mToggleProtectionButton' and method 'toggleProtection'");
      target.mToggleProtectionButton = (AppCompatButton) finder.castView(view, R.id.toggle_protection_button, "field 'mToggleProtectionButton'");
      viewToggleProtectionButton = view;
      // The debouncing listener drops a repeat click that arrives before ButterKnife re-enables
      // clicks, so a quick double tap calls toggleProtection only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toggleProtection();
        }
      });
      target.mIconConnectionStateView = finder.findRequiredViewAsType(source, R.id.icon_connection_state_view, "field 'mIconConnectionStateView'", IconConnectionStateView.class);
      target.mIndicatorConnectionStateView = finder.findRequiredViewAsType(source, R.id.indicator_connection_state_view, "field 'mIndicatorConnectionStateView'", IndicatorConnectionStateView.class);
      target.location = finder.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
      target.indicatorHolder = finder.findRequiredViewAsType(source, R.id.indicator_holder, "field 'indicatorHolder'", LinearLayout.class);
      // The location button has no field on the fragment; only its view is kept here, for listener
      // removal.
      view = finder.findRequiredView(source, R.id.location_button, "method 'openServerList'");
      viewLocationButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openServerList();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently, because target is nulled at the end of
      // the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mTrafficMeterView = null;
      target.mToggleProtectionButton = null;
      target.mIconConnectionStateView = null;
      target.mIndicatorConnectionStateView = null;
      target.location = null;
      target.content = null;
      target.indicatorHolder = null;

      // Removing the listeners drops the anonymous classes' captured reference to the target
      // fragment.
      viewToggleProtectionButton.setOnClickListener(null);
      viewToggleProtectionButton = null;
      viewLocationButton.setOnClickListener(null);
      viewLocationButton = null;

      this.target = null;
    }

    public T target;

    public View viewToggleProtectionButton;

    public View viewLocationButton;
  }
}
