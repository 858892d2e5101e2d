/*
 * Binds the views of an IndicatorConnectionStateView to its public fields and wires a click
 * listener on the details button. The binder's bind method only builds an InnerUnbinder, whose
 * constructor does all the lookups and whose unbind clears the same fields again. The unbinder
 * holds the target and the details button view between the two calls, and unbind works only once
 * per binding.
 */
package co.taltevio.hide.me.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.DetailsButtonClickListener;

@SuppressWarnings("unchecked")
public class IndicatorConnectionStateView$$ViewBinder<T extends IndicatorConnectionStateView> implements ViewBinder<T> {
  /**
   * No lookup happens here; the returned unbinder's constructor does the binding, so the caller
   * must keep the result to be able to unbind later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends IndicatorConnectionStateView> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can detach the click listener from the exact view object it was attached to.
     */
    public View detailsButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an exception if the id is absent from the source, and the
      // quoted text names the field in that error.
      target.stateIndicatorView = finder.findRequiredView(source, R.id.state_indicator, "field 'stateIndicatorView'");
      target.stateTitleView = finder.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitleView'", TextView.class);
      target.layout = finder.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
      target.durationLayout = finder.findRequiredView(source, R.id.duration_layout, "field 'durationLayout'");
      target.durationLabel = finder.findRequiredViewAsType(source, R.id.duration_label, "field 'durationLabel'", TextView.class);
      target.durationText = finder.findRequiredViewAsType(source, R.id.duration_text, "field 'durationText'", TimerTextView.class);
      target.locationLayout = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
      target.locationLabel = finder.findRequiredViewAsType(source, R.id.location_label, "field 'locationLabel'", TextView.class);
      target.locationText = finder.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
      target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", TextView.class);
      target.ipLayout = finder.findRequiredView(source, R.id.ip_layout, "field 'ipLayout'");
      target.ipAddressLabel = finder.findRequiredViewAsType(source, R.id.ip_address_label, "field 'ipAddressLabel'", TextView.class);
      target.ipAddressText = finder.findRequiredViewAsType(source, R.id.ip_address_text, "field 'ipAddressText'", TextView.class);
      target.ipv6Layout = finder.findRequiredView(source, R.id.ipv6_layout, "field 'ipv6Layout'");
      target.ipv6AddressLabel = finder.findRequiredViewAsType(source, R.id.ipv6_address_label, "field 'ipv6AddressLabel'", TextView.class);
      target.ipv6AddressText = finder.findRequiredViewAsType(source, R.id.ipv6_address_text, "field 'ipv6AddressText'", TextView.class);
      target.remainingLayout = finder.findRequiredView(source, R.id.remaining_layout, "field 'remainingLayout'");
      target.remainingLabel = finder.findRequiredViewAsType(source, R.id.remaining_label, "field 'remainingLabel'", TextView.class);
      target.remainingText = finder.findRequiredViewAsType(source, R.id.remaining_text, "field 'remainingText'", TextView.class);
      // The details button is looked up once as a plain View, because the same object serves as
      // the field value, the stored reference and the listener holder.
      view = finder.findRequiredView(source, R.id.details_button, "field 'detailsButton' and method 'detailsClicked'");
      target.detailsButton = finder.castView(view, R.id.details_button, "field 'detailsButton'");
      detailsButtonView = view;
      // The listener gets both this unbinder and the target.
      view.setOnClickListener(new DetailsButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stateIndicatorView = null;
      target.stateTitleView = null;
      target.layout = null;
      target.durationLayout = null;
      target.durationLabel = null;
      target.durationText = null;
      target.locationLayout = null;
      target.locationLabel = null;
      target.locationText = null;
      target.arrow = null;
      target.ipLayout = null;
      target.ipAddressLabel = null;
      target.ipAddressText = null;
      target.ipv6Layout = null;
      target.ipv6AddressLabel = null;
      target.ipv6AddressText = null;
      target.remainingLayout = null;
      target.remainingLabel = null;
      target.remainingText = null;
      target.detailsButton = null;

      // The listener is removed before the reference is dropped; otherwise the view would keep
      // pointing at the unbinder after unbinding.
      detailsButtonView.setOnClickListener(null);
      detailsButtonView = null;

      // Clearing the target marks this binding as finished for the check at the top.
      this.target = null;
    }
  }
}
