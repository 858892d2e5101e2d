/*
 * Binds a MultiDescSettingField's title, account text and description container to its public
 * fields, and clears them again on unbind. bind only creates the InnerUnbinder, whose constructor
 * performs the three required lookups. Each lookup fails if its id is missing from the source.
 */
package co.taltevio.hide.me.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class MultiDescSettingField$$ViewBinder<T extends MultiDescSettingField> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target between binding and unbinding; a null target means the bindings are already
     * cleared.
     */
    protected static class InnerUnbinder<T extends MultiDescSettingField> implements Unbinder {
        public T target;

        public InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            target.settingTitle = finder
                    .findRequiredViewAsType(source, R.id.setting_title, "field 'settingTitle'", TextView.class);
            target.account = finder.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
            target.settingDescriptionContainer = finder
                    .findRequiredViewAsType(source, R.id.setting_description_container, "field 'settingDescriptionContainer'",
                            LinearLayout.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws rather than nulling the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.settingTitle = null;
            target.account = null;
            target.settingDescriptionContainer = null;

            this.target = null;
        }
    }
}
