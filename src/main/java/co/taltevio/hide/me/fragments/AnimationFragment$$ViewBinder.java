/*
 * Binds AnimationFragment's three view fields to views looked up by id in source, and clears them
 * again. bind returns an InnerUnbinder that performs the lookups in its constructor and keeps the
 * target so that unbind can set those fields to null.
 */
package co.taltevio.hide.me.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class AnimationFragment$$ViewBinder<T extends AnimationFragment> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AnimationFragment> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The lookup throws if the view is missing or has another type; the string names the
            // field in that error message.
            target.mLogoIcon = finder.findRequiredViewAsType(source, R.id.logo_icon, "field 'mLogoIcon'", ImageView.class);
            target.mVersionLabel = finder.findRequiredViewAsType(source, R.id.version_label, "field 'mVersionLabel'", TextView.class);
            target.cloudBg = finder.findRequiredViewAsType(source, R.id.cloud_bg, "field 'cloudBg'", ImageView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first call set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mLogoIcon = null;
            target.mVersionLabel = null;
            target.cloudBg = null;

            this.target = null;
        }
    }
}
