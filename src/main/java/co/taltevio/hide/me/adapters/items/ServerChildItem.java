/*
 * Shows a nested server row: it reuses ServerListItem but hides the flag and the arrow and uses
 * the child background selector.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.VpnServer;

public class ServerChildItem extends ServerListItem{

    public ServerChildItem(@NonNull Context context) {
        this(context, null);
    }

    public ServerChildItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerChildItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The parent bindData never changes the flag's visibility, so the flag stays hidden. The
        // arrow's visibility is set again by the parent bindData from the item's children.
        mServerFlag.setVisibility(GONE);
        arrow.setVisibility(GONE);
        mLayout.setBackgroundResource(R.drawable.selector_child_list_item);
    }

    @Override
    public void bindData(VpnServer item) {
        // The parent fills every view first. Only the name is then set again from the item.
        super.bindData(item);
        mServerDisplayName.setText(item.getDisplayName());
    }

}
