/*
 * Connects a SortView to its layout: the constructor looks up three labels and four buttons by id,
 * stores them in the target, and attaches debouncing click listeners. These forward apply, the two
 * sort-type buttons and close to the target's methods. The unbinder later clears both the target's
 * fields and those listeners.
 */
package co.taltevio.hide.me.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class SortView$$ViewBinder<T extends SortView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends SortView> implements Unbinder {
    public T target;

    /**
     * The clicked views are also kept here, so unbind can still remove their listeners after
     * nulling the target's fields.
     */
    public View applyView;

    public View countryView;

    public View pingView;

    public View closeView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.sortLabel = finder.findRequiredViewAsType(source, R.id.sort_label, "field 'sortLabel'", TextView.class);
      target.byCountryLabel = finder.findRequiredViewAsType(source, R.id.by_country_label, "field 'byCountryLabel'", TextView.class);
      target.byPingLabel = finder.findRequiredViewAsType(source, R.id.by_ping_label, "field 'byPingLabel'", TextView.class);
      // One lookup serves both the field and the click handler; castView then checks that the view
      // is a Button.
      View view = finder.findRequiredView(source, R.id.apply_button, "field 'applyButton' and method 'applyClicked'");
      target.applyButton = (Button) finder.castView(view, R.id.apply_button, "field 'applyButton'");
      applyView = view;
      // The debouncing listener drops a repeat click that arrives before its re-enable, posted to
      // the main thread, has run, so a double tap applies once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.applyClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.country_button, "field 'countryButton' and method 'typeClicked'");
      target.countryButton = (ImageButton) finder.castView(view, R.id.country_button, "field 'countryButton'");
      countryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both type buttons call typeClicked with the clicked view, which it compares against
          // countryButton to pick the sort.
          target.typeClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ping_button, "field 'pingButton' and method 'typeClicked'");
      target.pingButton = (ImageButton) finder.castView(view, R.id.ping_button, "field 'pingButton'");
      pingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.typeClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
      target.closeButton = (Button) finder.castView(view, R.id.close_button, "field 'closeButton'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since target is nulled at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sortLabel = null;
      target.byCountryLabel = null;
      target.byPingLabel = null;
      target.applyButton = null;
      target.countryButton = null;
      target.pingButton = null;
      target.closeButton = null;

      // Listeners are removed so the views no longer call back into a released target.
      applyView.setOnClickListener(null);
      applyView = null;
      countryView.setOnClickListener(null);
      countryView = null;
      pingView.setOnClickListener(null);
      pingView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
