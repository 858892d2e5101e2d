/*
 * Binds ConnectionView's labels, buttons and custom-server inputs to views found in a source, and
 * puts click listeners on six views, which InnerUnbinder keeps in fields so unbind can detach
 * them. The server icon view gets a listener but has no field on the target. unbind reverses all
 * of this: it nulls the target's fields, removes the six listeners, and drops the target, after
 * which a repeated call throws.
 */
package co.taltevio.hide.me.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.AddFavoriteClickListener;
import unnamed.CloseButtonClickListener;
import unnamed.ConnectButtonClickListener;
import unnamed.DefaultButtonClickListener;
import unnamed.ServerIconClickListener;
import unnamed.StarIconClickListener;

public class ConnectionView$$ViewBinder<T extends ConnectionView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ConnectionView> implements Unbinder {
    public T target;

    public View addFavoriteButtonView;
    public View defaultButtonView;
    public View starIconView;
    public View connectButtonView;
    public View closeButtonView;
    public View serverIconView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Views that need no click handling are found and type-checked in one call.
      target.quickConnectLabel = finder.findRequiredViewAsType(source, R.id.quick_connect_label, "field 'quickConnectLabel'", TextView.class);
      target.flag = finder.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
      target.countryName = finder.findRequiredViewAsType(source, R.id.country_name, "field 'countryName'", TextView.class);
      target.p2p = finder.findRequiredViewAsType(source, R.id.p2p, "field 'p2p'", TextView.class);
      // Each clickable view is looked up with findRequiredView, cast for the target field with
      // castView, kept in the matching field, and then given a listener built from this unbinder
      // and the target. The description string names the field and method for the error raised
      // when the view is absent or of the wrong type.
      view = finder.findRequiredView(source, R.id.add_favorite_button, "field 'addFavoriteButton' and method 'addToFavorites'");
      target.addFavoriteButton = (Button) finder.castView(view, R.id.add_favorite_button, "field 'addFavoriteButton'");
      addFavoriteButtonView = view;
      view.setOnClickListener(new AddFavoriteClickListener(this, target));
      view = finder.findRequiredView(source, R.id.default_button, "field 'defaultButton' and method 'selectAsDefault'");
      target.defaultButton = (Button) finder.castView(view, R.id.default_button, "field 'defaultButton'");
      defaultButtonView = view;
      view.setOnClickListener(new DefaultButtonClickListener(this, target));
      view = finder.findRequiredView(source, R.id.star_icon, "field 'starIcon' and method 'addToFavorites'");
      target.starIcon = (ImageButton) finder.castView(view, R.id.star_icon, "field 'starIcon'");
      starIconView = view;
      view.setOnClickListener(new StarIconClickListener(this, target));
      view = finder.findRequiredView(source, R.id.connect_button, "field 'connectButton' and method 'connectClicked'");
      target.connectButton = (Button) finder.castView(view, R.id.connect_button, "field 'connectButton'");
      connectButtonView = view;
      view.setOnClickListener(new ConnectButtonClickListener(this, target));
      target.customServerLayout = finder.findRequiredViewAsType(source, R.id.custom_server_layout, "field 'customServerLayout'", LinearLayout.class);
      target.customServer = finder.findRequiredViewAsType(source, R.id.custom_server, "field 'customServer'", EditText.class);
      view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
      target.closeButton = (Button) finder.castView(view, R.id.close_button, "field 'closeButton'");
      closeButtonView = view;
      view.setOnClickListener(new CloseButtonClickListener(this, target));
      // server_icon is required only for its click handler, so it is kept here but never assigned
      // to the target.
      view = finder.findRequiredView(source, R.id.server_icon, "method 'selectAsDefault'");
      serverIconView = view;
      view.setOnClickListener(new ServerIconClickListener(this, target));
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; the kept views are null by then too, so going on
      // would fail at setOnClickListener.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.quickConnectLabel = null;
      target.flag = null;
      target.countryName = null;
      target.p2p = null;
      target.addFavoriteButton = null;
      target.defaultButton = null;
      target.starIcon = null;
      target.connectButton = null;
      target.customServerLayout = null;
      target.customServer = null;
      target.closeButton = null;

      // Each listener was constructed with this unbinder and the target, so it is detached here
      // rather than left on a view whose target fields are already null.
      addFavoriteButtonView.setOnClickListener(null);
      addFavoriteButtonView = null;
      defaultButtonView.setOnClickListener(null);
      defaultButtonView = null;
      starIconView.setOnClickListener(null);
      starIconView = null;
      connectButtonView.setOnClickListener(null);
      connectButtonView = null;
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
      serverIconView.setOnClickListener(null);
      serverIconView = null;

      this.target = null;
    }
  }
}
