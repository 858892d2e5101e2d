/*
 * Shows one app row: a SocialShareItemList that adds a description line and is filled from an
 * AppWrapper.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.AppWrapper;

public class ConnectionPerAppItemList extends SocialShareItemList {

    /**
     * Set by the generated binder from R.id.description and set back to null by its unbind.
     */
    @BindView(R.id.description) public TextView description;

    public ConnectionPerAppItemList(@NonNull Context context) {
        this(context, null);
    }

    public ConnectionPerAppItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionPerAppItemList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills name, logo and description from the wrapper and registers this row as the click
     * handler of mLayout, so all four views must already be bound when it is called.
     */
    public void bindData(AppWrapper item) {
        mDisplayName.setText(item.getName());
        mImage.setImageDrawable(item.getLogo());
        description.setText(item.getDescription());
        mLayout.setOnClickListener(this);
    }

}
