/*
 * ButterKnife view binder for WalkthroughFragment. bind creates an InnerUnbinder, whose
 * constructor looks up the icon, title and description views in source by id and assigns them to
 * the fragment, failing if a required view is missing or of another type. unbind clears those
 * fields and the stored target.
 */
package co.taltevio.hide.me.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class WalkthroughFragment$$ViewBinder<T extends co.taltevio.hide.me.fragments.WalkthroughFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends co.taltevio.hide.me.fragments.WalkthroughFragment> implements Unbinder {
      public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
          this.target = target;

          target.iconTextView = finder.findRequiredViewAsType(source, R.id.icon_text_view, "field 'iconTextView'", ImageView.class);
          target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
          target.descriptionTextView = finder.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
        }

        @Override public void unbind() {
          T target = this.target;
          // A second unbind finds the target already null and throws rather than clearing again.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");

          target.iconTextView = null;
          target.titleTextView = null;
          target.descriptionTextView = null;


          this.target = null;
        }
    }
}
