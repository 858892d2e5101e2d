/*
 * Displays an auto connect mode as a clickable text row; all constructors funnel into the
 * three-argument one, which inflates the layout and binds views before bindData runs.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.AutoConnectMode;

/**
 * List item for auto connect modes.
 */

public class AutoConnectModeItemList extends TextItemList<AutoConnectMode> {

    public AutoConnectModeItemList(@NonNull Context context) {
        this(context, null);
    }

    public AutoConnectModeItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoConnectModeItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayout(), this);
        // Binding must follow inflation, because the bound views exist only once the layout is
        // inflated into this view.
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindData(AutoConnectMode data) {
        // Null data returns early, leaving the earlier text and click listener in place.
        if (data == null) {
            return;
        }
        mLayout.setText(getContext().getString(data.getNameResId()));
        // Clicks on the row are routed to this item itself.
        mLayout.setOnClickListener(this);
    }

    @Override
    protected ViewGroup getCurrentContext() {
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_item_text;
    }
}
