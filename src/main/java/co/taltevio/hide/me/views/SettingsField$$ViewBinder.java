/*
 * Wires a SettingsField to its child views: bind looks up the title, description and view stub by
 * id inside source, fails if any is missing or has another type, and stores them in the target's
 * fields. The returned InnerUnbinder clears those fields again.
 */
package co.taltevio.hide.me.views;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class SettingsField$$ViewBinder<T extends SettingsField> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingsField> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Lookups run in field order, so a failure on a later one leaves the earlier fields already
      // assigned.
      target.settingsFieldTitle = finder.findRequiredViewAsType(source, R.id.settings_field_title, "field 'settingsFieldTitle'", TextView.class);
      target.settingsFieldDescription = finder.findRequiredViewAsType(source, R.id.settings_field_description, "field 'settingsFieldDescription'", TextView.class);
      target.settingsFieldViewStub = finder.findRequiredViewAsType(source, R.id.settings_field_view_stub, "field 'settingsFieldViewStub'", ViewStub.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.settingsFieldTitle = null;
      target.settingsFieldDescription = null;
      target.settingsFieldViewStub = null;

      this.target = null;
    }
  }
}
