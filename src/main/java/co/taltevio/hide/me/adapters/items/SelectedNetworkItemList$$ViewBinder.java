/*
 * Binds the four views of a SelectedNetworkItemList by id and clears them on unbind. bind creates
 * an InnerUnbinder whose constructor does the lookups. That unbinder holds the target until
 * unbind, after which a second unbind throws.
 */
package co.taltevio.hide.me.adapters.items;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class SelectedNetworkItemList$$ViewBinder<T extends SelectedNetworkItemList> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SelectedNetworkItemList> implements Unbinder {
        /**
         * Non-null from construction until unbind. A null value marks the bindings as cleared.
         */
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: a missing id or a view of another type makes construction
            // fail with the quoted field name in the message.
            target.security = finder.findRequiredViewAsType(source, R.id.security_value, "field 'security'", TextView.class);
            target.ssid = finder.findRequiredViewAsType(source, R.id.ssid_value, "field 'ssid'", TextView.class);
            target.action = finder.findRequiredViewAsType(source, R.id.action_value, "field 'action'", TextView.class);
            target.deleteButton = finder.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.security = null;
            target.ssid = null;
            target.action = null;
            target.deleteButton = null;

            // Cleared last, so a repeated unbind hits the null check above and throws.
            this.target = null;
        }
    }
}
