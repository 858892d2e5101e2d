/*
 * Binds SegmentedControl's two buttons to its fields and attaches a click listener to each. It
 * keeps both button views so unbind can detach those listeners again. The constructor does all the
 * binding. unbind works once per binding and clears the fields, the listeners and the target.
 */
package co.taltevio.hide.me.views;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.AllButtonClickListener;
import unnamed.FavoritesButtonClickListener;

public class SegmentedControl$$ViewBinder<T extends SegmentedControl> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends SegmentedControl> implements Unbinder {
    public T target;

    /**
     * Both button views are stored because unbind has to detach the listener from the same objects
     * it was set on.
     */
    public View allButtonView;

    public View favoritesButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The assignment inside the argument keeps the looked-up view in view, so the same object is
      // cast for the field, stored and given the listener.
      target.allButton = finder.castView(view = finder.findRequiredView(source, R.id.all_button, "field 'allButton' and method 'buttonClicked'"), R.id.all_button, "field 'allButton'");
      allButtonView = view;
      view.setOnClickListener(new AllButtonClickListener(this, target));
      target.favoritesButton = finder.castView(view = finder.findRequiredView(source, R.id.favorites_button, "field 'favoritesButton' and method 'buttonClicked'"), R.id.favorites_button, "field 'favoritesButton'");
      favoritesButtonView = view;
      // Each button gets its own listener instance, built with this unbinder and the target.
      view.setOnClickListener(new FavoritesButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this binding was already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.allButton = null;
      target.favoritesButton = null;

      allButtonView.setOnClickListener(null);
      allButtonView = null;

      favoritesButtonView.setOnClickListener(null);
      favoritesButtonView = null;

      // Clearing the target is what makes a later unbind call fail the check above.
      this.target = null;
    }
  }
}
