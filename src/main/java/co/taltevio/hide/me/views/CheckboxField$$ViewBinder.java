/*
 * Connects a CheckboxField's title and checkbox fields to the views with matching ids inside a
 * given source, and clears them again on unbind. bind hands the work to an InnerUnbinder, whose
 * constructor does the lookups; its unbind nulls both fields and the stored target.
 */
package co.taltevio.hide.me.views;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class CheckboxField$$ViewBinder<T extends CheckboxField> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CheckboxField> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.settingsFieldTitle = finder.findRequiredViewAsType(source, R.id.settings_field_title, "field 'settingsFieldTitle'", TextView.class);
      target.settingsFieldCheckBox = finder.findRequiredViewAsType(source, R.id.settings_field_checkbox, "field 'settingsFieldCheckBox'", AppCheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second unbind fails loudly here instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.settingsFieldTitle = null;
      target.settingsFieldCheckBox = null;

      this.target = null;
    }
  }
}
