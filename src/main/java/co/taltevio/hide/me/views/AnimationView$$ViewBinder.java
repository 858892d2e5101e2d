/*
 * Binds the six branch images of an AnimationView to its animObject fields by view id for
 * ButterKnife, and clears them again on unbind. small_branch1 to small_branch3 fill animObject1 to
 * animObject3, then the medium, large and gigant branches fill animObject4 to animObject6. Every
 * lookup is required, so a layout missing any of these ids fails at bind time.
 */
package co.taltevio.hide.me.views;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class AnimationView$$ViewBinder<T extends AnimationView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AnimationView> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.animObject1 = finder.findRequiredViewAsType(source, R.id.small_branch1, "field 'animObject1'", ImageView.class);
      target.animObject2 = finder.findRequiredViewAsType(source, R.id.small_branch2, "field 'animObject2'", ImageView.class);
      target.animObject3 = finder.findRequiredViewAsType(source, R.id.small_branch3, "field 'animObject3'", ImageView.class);
      target.animObject4 = finder.findRequiredViewAsType(source, R.id.medium_branch, "field 'animObject4'", ImageView.class);
      target.animObject5 = finder.findRequiredViewAsType(source, R.id.large_branch, "field 'animObject5'", ImageView.class);
      target.animObject6 = finder.findRequiredViewAsType(source, R.id.gigant_branch, "field 'animObject6'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each Unbinder works only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.animObject1 = null;
      target.animObject2 = null;
      target.animObject3 = null;
      target.animObject4 = null;
      target.animObject5 = null;
      target.animObject6 = null;

      // Dropping the reference releases the view and marks this binder as spent.
      this.target = null;
    }
  }
}
