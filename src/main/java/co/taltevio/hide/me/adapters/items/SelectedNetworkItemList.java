/*
 * Shows a saved network as a swipeable list row: its SSID, whether it is encrypted, the chosen
 * action, and a delete button. Views are not bound in the constructor, so init must be called
 * first, since bindData and setDeleteListener both use the bound fields. On Android TV init also
 * installs key listeners on the main view and on the delete button.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.views.SwipeRevealLayout;

import unnamed.SelectedNetworkDeleteKeyListener;
import unnamed.SelectedNetworkMainViewKeyListener;

public class SelectedNetworkItemList extends SwipeRevealLayout {

    @BindView(R.id.security_value) public TextView security;
    @BindView(R.id.ssid_value) public TextView ssid;
    @BindView(R.id.action_value) public TextView action;
    @BindView(R.id.delete_button) public Button deleteButton;

    public SelectedNetworkItemList(Context context) {
        this(context, null);
    }

    public SelectedNetworkItemList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedNetworkItemList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The security text is one of two strings picked by isEncrypted. The action text comes from
     * the option's name resource id.
     */
    public void bindData(NetworkWrapper item) {
        ssid.setText(item.getSsid());
        if (item.isEncrypted()) {
            security.setText(getContext().getString(R.string.AutoConnect_Encrypted));
        } else {
            security.setText(getContext().getString(R.string.AutoConnect_Unencrypted));
        }
        // setText with an int treats the value as a string resource id.
        action.setText(item.getOption().getNameResId());
    }

    public void init(Context context) {
        ButterKnife.bind(this, this);
        // Key listeners are added only on TV; on other devices no key handling is installed here.
        if (BuildUtil.isAndroidTV(context)) {
            mMainView.setOnKeyListener(new SelectedNetworkMainViewKeyListener(this));
            deleteButton.setOnKeyListener(new SelectedNetworkDeleteKeyListener(this));
        }
    }

    /**
     * Requires init to have run, since deleteButton is null before binding.
     */
    public void setDeleteListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }
}
