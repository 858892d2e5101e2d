/*
 * Wires HomeNetworkActivity's title text, action button and back button to the activity after the
 * base activity's own bindings, and undoes that wiring on unbind. bind creates an InnerUnbinder.
 * Its constructor looks up each required view in the source, stores the activity fields and
 * attaches debounced click listeners that call save and close. unbind clears those fields and
 * detaches both listeners.
 */
package co.taltevio.hide.me.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

@SuppressWarnings("ALL")
public class HomeNetworkActivity$$ViewBinder<T extends HomeNetworkActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends HomeNetworkActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View actionButtonView;

    private View backButtonView;

    /**
     * super runs first, so the base bindings exist before these ones; a missing required view
     * fails with the quoted description.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'save'");
      target.actionButton = (Button) finder.castView(view, R.id.actionButton, "field 'actionButton'");
      // The view is kept so that unbind can remove its click listener after the activity field has
      // been cleared.
      actionButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.save();
        }
      });
      view = finder.findRequiredView(source, R.id.backButton, "method 'close'");
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind, so the fields can still be cleared
      // whatever the superclass does with this.target.
      HomeNetworkActivity target = this.target;
      super.unbind();

      target.actionBarTitle = null;
      target.actionButton = null;

      actionButtonView.setOnClickListener(null);
      actionButtonView = null;
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
  }
}
