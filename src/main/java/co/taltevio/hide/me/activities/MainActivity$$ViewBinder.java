/*
 * Connects MainActivity's view fields and click handlers to the inflated layout, and later undoes
 * that connection. bind creates an InnerUnbinder. Its constructor first runs the parent binder
 * through super. It then looks up each view id in source, casts it, and writes it into the
 * matching field on target. Five of those views also get a click listener that calls a method on
 * target. Both country_view and change_server_button call serverListClick. The unbinder keeps its
 * own references to those five clickable views, so that unbind can detach their listeners after it
 * has nulled the activity's fields.
 */
package co.taltevio.hide.me.activities;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.IconConnectionStateView;
import co.taltevio.hide.me.views.IndicatorConnectionStateView;
import co.taltevio.hide.me.views.TrafficMeterView;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each call returns a new unbinder, and that unbinder holds all state for one binding of one
   * target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends MainActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * These references exist only so that unbind can remove click listeners. Each one is set in
     * the constructor and nulled in unbind.
     */
    private View countryView;

    private View toggleProtectionButton;

    private View checkButton;

    private View upgradeButton;

    private View changeServerButton;

    /**
     * Every lookup here is a required one, so if an id is missing from source the bind fails. The
     * quoted text names the field and the method, and it appears in the error that the lookup
     * raises.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // Views that have no click handler are fetched and type-cast in one call.
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      target.mTrafficMeterView = finder.findRequiredViewAsType(source, R.id.consumption_view, "field 'mTrafficMeterView'", TrafficMeterView.class);
      target.mProfileTypeTextView = finder.findRequiredViewAsType(source, R.id.profile_type_text_view, "field 'mProfileTypeTextView'", TextView.class);
      target.mPublicIpTextView = finder.findRequiredViewAsType(source, R.id.public_ip_text_view, "field 'mPublicIpTextView'", TextView.class);
      // Views that have a click handler are fetched untyped first, so the same View can be cast
      // into the field, kept for unbind, and given a listener.
      view = finder.findRequiredView(source, R.id.country_view, "field 'mCountryView' and method 'serverListClick'");
      target.mCountryView = (ImageView) finder.castView(view, R.id.country_view, "field 'mCountryView'");
      countryView = view;
      // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
      // double tap calls serverListClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.serverListClick();
        }
      });
      view = finder.findRequiredView(source, R.id.toggle_protection_button, "field 'mToggleProtectionButton' and method 'toggleProtection'");
      target.mToggleProtectionButton = (AppCompatButton) finder.castView(view, R.id.toggle_protection_button, "field 'mToggleProtectionButton'");
      toggleProtectionButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.toggleProtection();
        }
      });
      target.mIconConnectionStateView = finder.findRequiredViewAsType(source, R.id.icon_connection_state_view, "field 'mIconConnectionStateView'", IconConnectionStateView.class);
      target.mIndicatorConnectionStateView = finder.findRequiredViewAsType(source, R.id.indicator_connection_state_view, "field 'mIndicatorConnectionStateView'", IndicatorConnectionStateView.class);
      view = finder.findRequiredView(source, R.id.upgrade_button, "field 'mUpgradeButton' and method 'upgradeClick'");
      target.mUpgradeButton = (TextView) finder.castView(view, R.id.upgrade_button, "field 'mUpgradeButton'");
      upgradeButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.upgradeClick();
        }
      });
      target.mRefreshButton = finder.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", ImageView.class);
      view = finder.findRequiredView(source, R.id.check_button, "field 'mCheckButton' and method 'checkClick'");
      target.mCheckButton = (TextView) finder.castView(view, R.id.check_button, "field 'mCheckButton'");
      checkButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.checkClick();
        }
      });
      target.mUserProgressProgressTitle = finder.findRequiredViewAsType(source, R.id.user_progress_progress_title, "field 'mUserProgressProgressTitle'", TextView.class);
      target.mServerLabelView = finder.findRequiredViewAsType(source, R.id.server_label_view, "field 'mServerLabelView'", TextView.class);
      // This is the second view that opens the server list. It shares serverListClick with
      // country_view.
      view = finder.findRequiredView(source, R.id.change_server_button, "field 'mChangeServerButton' and method 'serverListClick'");
      target.mChangeServerButton = (TextView) finder.castView(view, R.id.change_server_button, "field 'mChangeServerButton'");
      changeServerButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.serverListClick();
        }
      });
    }

    @Override
    public void unbind() {
      // target is copied into a local before super.unbind runs, and the fields below are cleared
      // through that copy.
      T target = this.target;

      super.unbind();

      // Each view field on the activity is nulled, so the activity no longer holds views from this
      // layout after unbinding.
      target.mToolbar = null;
      target.mTrafficMeterView = null;
      target.mProfileTypeTextView = null;
      target.mPublicIpTextView = null;
      target.mCountryView = null;
      target.mToggleProtectionButton = null;
      target.mIconConnectionStateView = null;
      target.mIndicatorConnectionStateView = null;
      target.mUpgradeButton = null;
      target.mRefreshButton = null;
      target.mCheckButton = null;
      target.mUserProgressProgressTitle = null;
      target.mServerLabelView = null;
      target.mChangeServerButton = null;

      // This step needs each stored view to be non-null. Calling unbind a second time on the same
      // unbinder would fail here, because the first call has already nulled these references.
      countryView.setOnClickListener(null);
      countryView = null;
      toggleProtectionButton.setOnClickListener(null);
      toggleProtectionButton = null;
      checkButton.setOnClickListener(null);
      checkButton = null;
      upgradeButton.setOnClickListener(null);
      upgradeButton = null;
      changeServerButton.setOnClickListener(null);
      changeServerButton = null;
    }
  }
}
