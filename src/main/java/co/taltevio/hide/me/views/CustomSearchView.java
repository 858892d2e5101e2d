/*
 * SearchView with the app's styling applied right after construction. styleViews walks the view
 * tree for every TextView and sets its color, font and size, then gives the whole view a white
 * rounded background with a light gray border. On Android TV it also attaches a click listener to
 * the query text field. updateLabels sets the query hint from a string resource.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.views.tooltip.TooltipUtils;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.SearchTextClickListener;

public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        super(context);
        styleViews();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleViews();
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styleViews();
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> Collection<V> findViewsOfType(ViewGroup root, Class<V> klass) {
        Collection<V> views = new ArrayList<>();
        return (Collection<V>) collectViewsOfType(root, klass, views);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> Collection<V> collectViewsOfType(
            ViewGroup root, Class<V> klass, Collection<V> views) {
        // Depth-first walk that adds matches to the caller's collection; the root itself is never
        // tested, only its children and their descendants.
        for (int i = 0; i < root.getChildCount(); ++i) {
            View child = root.getChildAt(i);

            // isAssignableFrom also matches subclasses, so asking for TextView collects
            // EditText-based fields such as the query input as well.
            if (klass.isAssignableFrom(child.getClass())) {
                views.add((V) child);
            }

            if (child instanceof ViewGroup) {
                collectViewsOfType((ViewGroup) child, klass, views);
            }
        }

        return views;
    }

    public final void styleViews() {
        for (TextView view : findViewsOfType(this, TextView.class)) {
            view.setTextColor(getResources().getColor(R.color.normal_text_color));
            // The font is loaded from assets again for each matched view rather than shared
            // between them.
            view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "OpenSans-Regular.ttf"));
            view.setTextSize(14);
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(TooltipUtils.pxFromDp(3));
        shape.setStroke((int) TooltipUtils.pxFromDp(1), Color.parseColor("#DDDDDD"));
        shape.setColor(Color.WHITE);
        // setBackground exists from API 16 on; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(shape);
        } else {
            setBackgroundDrawable(shape);
        }

        if (BuildUtil.isAndroidTV(getContext())) {
            findViewById(R.id.search_src_text).setOnClickListener(new SearchTextClickListener(this));
        }
    }

    public void updateLabels() {
        setQueryHint(getContext().getString(R.string.LocationsPage_ServersFilter));
    }
}
