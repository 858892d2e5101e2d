/*
 * Shows a ProtocolType as a text-only list row whose label is looked up by name at run time and
 * greyed out when the current user may not use OpenVPN. The constructor keeps the context,
 * inflates R.layout.view_item_text and binds it. bindData then sets the text, the color and the
 * click handling.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ProtocolType;

public class ProtocolItemList extends TextItemList<ProtocolType> {

    /**
     * The constructor's context, used in bindData for resources, the package name and colors.
     */
    public Context context;

    public ProtocolItemList(@NonNull Context context) {
        this(context, null);
    }

    public ProtocolItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        FrameLayout.inflate(context, getLayout(), this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindData(ProtocolType item) {
        if (item == null) return;
        final String packageName = context.getPackageName();
        // The protocol's value string is used as the name of a string resource in this app's
        // package. getIdentifier returns 0 when no resource has that name.
        final int resourcePath = context.getResources().getIdentifier(item.getValue(), "string", packageName);
        mLayout.setText(context.getString(resourcePath));
        // The text is grey only when both conditions hold: the user cannot use OpenVPN and this
        // item is an OpenVPN protocol. For example, a user allowed OpenVPN sees every protocol in
        // the dark color.
        if (!AppState.getUser().canUseOpenVpn() && item.isOpenVPN()) {
            mLayout.setTextColor(ContextCompat.getColor(context, R.color.grey_disabled));
        } else {
            // Setting the color in both branches keeps a reused row from carrying a previous
            // item's grey.
            mLayout.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));
        }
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
