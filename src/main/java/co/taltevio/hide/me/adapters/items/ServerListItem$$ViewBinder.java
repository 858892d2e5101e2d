/*
 * Binds ServerListItem's eight views by id and attaches click listeners to three of them: the star
 * icon, the root layout and the arrow. The InnerUnbinder constructor does all lookups and keeps
 * the three clickable views in its own fields so unbind can detach their listeners. unbind nulls
 * the target's fields, removes the listeners, then drops the target, so it can run only once.
 */
package co.taltevio.hide.me.adapters.items;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.ServerListItemArrowClickListener;
import unnamed.ServerListItemFavoritesClickListener;
import unnamed.ServerListItemRootClickListener;

public class ServerListItem$$ViewBinder<T extends ServerListItem> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends ServerListItem> implements Unbinder {

        /**
         * Set in the constructor and cleared at the end of unbind; a null value means the bindings
         * are already cleared.
         */
        public T target;

        /**
         * These three are kept only so unbind can remove the listener set on each view.
         */
        public View favoritesIconView;
        public View rootLayoutView;
        public View arrowIconView;

        public InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mServerFlag =  finder.findRequiredViewAsType(source, R.id.image_view, "field 'mServerFlag'", ImageView.class);
            // The found view is used twice: cast into favoritesImage and kept for the click
            // listener. The description text appears in the failure message when the id is
            // missing.
            View view = finder.findRequiredView(source, R.id.star_icon, "field 'favoritesImage' and method 'favoritesClicked'");
            target.favoritesImage = finder.castView(view, R.id.star_icon, "field 'favoritesImage'");
            favoritesIconView = view;

            // The listener is built with this unbinder and the target, and unbind removes it
            // again.
            favoritesIconView.setOnClickListener(new ServerListItemFavoritesClickListener(this, target));

            target.mServerDisplayName = finder.findRequiredViewAsType(source, R.id.server_name, "field 'mServerDisplayName'", TextView.class);

            // The root view is stored without a cast because mLayout is a plain View.
            view = finder.findRequiredView(source, R.id.root_view, "field 'mLayout' and method 'onClick'");
            target.mLayout = view;
            rootLayoutView = view;

            rootLayoutView.setOnClickListener(new ServerListItemRootClickListener(this, target));

            view = finder.findRequiredView(source, R.id.arrow, "field 'arrow' and method 'onArrowClick'");
            target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
            arrowIconView = view;

            arrowIconView.setOnClickListener(new ServerListItemArrowClickListener(this, target));

            target.ping = finder.findRequiredViewAsType(source, R.id.ping, "field 'ping'", TextView.class);
            target.activeIcon = finder.findRequiredViewAsType(source, R.id.active_icon, "field 'activeIcon'", TextView.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call finds target already null and throws instead of clearing anything
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mServerFlag = null;
            target.favoritesImage = null;
            target.mServerDisplayName = null;
            target.mLayout = null;
            target.arrow = null;
            target.ping = null;
            target.activeIcon = null;
            target.progressBar = null;

            // This uses the unbinder's own view references, which stay set until these lines, not
            // the target fields already cleared above.
            favoritesIconView.setOnClickListener(null);
            favoritesIconView = null;
            rootLayoutView.setOnClickListener(null);
            rootLayoutView = null;
            arrowIconView.setOnClickListener(null);
            arrowIconView = null;

            this.target = null;
        }
    }
}
