/*
 * Shows a ConnectionNotification as a text-only list row, built like the other text rows. The
 * constructor inflates R.layout.view_item_text into itself and binds it, and bindData shows the
 * notification's description string and makes the row clickable.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ConnectionNotification;

public class NotificationItemList extends TextItemList<ConnectionNotification> {

    public NotificationItemList(@NonNull Context context) {
        this(context, null);
    }

    public NotificationItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, getLayout(), this);
        // Binding runs after inflation because the views it looks up exist only once the layout is
        // inside this view.
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindData(ConnectionNotification item) {
        // The text comes from a string resource id held by the item, looked up through this view's
        // context.
        mLayout.setText(getContext().getString(item.getDescriptionStringResId()));
        mLayout.setOnClickListener(this);

    }

    @Override
    public ViewGroup getCurrentContext() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.view_item_text;
    }

}
