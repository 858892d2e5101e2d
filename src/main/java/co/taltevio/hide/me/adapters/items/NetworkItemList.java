/*
 * A list row that shows a VPN server's flag and display name. The constructor inflates the row's
 * own layout and binds its child views with ButterKnife. bindData fills the row from a VpnServer
 * and greys out the flag when a paid server is shown to a free user. Clicks on the root view reach
 * onClick, which passes this row, not the inner view, to the listener stored by
 * setOnClickListener. setSelected changes the root view's background.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.ImageUtil;

public class NetworkItemList extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.image_view)
    protected ImageView mServerFlag;

    @BindView(R.id.display_name)
    protected TextView mServerDisplayName;

    @BindView(R.id.root_view)
    protected View mLayout;

    protected View.OnClickListener mOnClickListener;

    public NetworkItemList(@NonNull Context context) {
        this(context, null);
    }

    public NetworkItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this frame before binding, so every id that ButterKnife
        // looks up exists as a child.
        inflate(context, R.layout.view_item_image_text, this);
        ButterKnife.bind(this, this);
    }

    public void bindData(VpnServer vpnServer) {
        // A null server leaves the row as it was.
        if (vpnServer != null) {
            // A flag of 0 is not a usable resource id, so the image is loaded from the country
            // code instead.
            if (vpnServer.getFlag() == 0) {
                ImageUtil.loadFlag(getContext(), mServerFlag, vpnServer.getCountryCode());
            } else {
                mServerFlag.setImageResource(vpnServer.getFlag());
            }

            // Paid servers are shown greyed out to free users.
            if ("free".equals(DataUtil.getUserPaidStatus()) && vpnServer.isPaid()) {
                ColorMatrix colorMatrix = new ColorMatrix();
                // A saturation of 0 turns the flag grey.
                colorMatrix.setSaturation(0);

                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                mServerFlag.setColorFilter(colorFilter);
            } else {
                // bindData can run again on the same row, so a filter left from an earlier paid
                // server has to be removed.
                mServerFlag.clearColorFilter();
            }
            mServerDisplayName.setText(vpnServer.getDisplayName());

            // The row's own click handler is registered only here, so clicks reach
            // mOnClickListener only after bindData has been given a non-null server.
            mLayout.setOnClickListener(this);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        mLayout.setBackgroundResource(selected ? R.color.gray_light : R.drawable.selector_list_item);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is only stored and is not set on the frame itself; it fires when mLayout is
        // clicked.
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }
}
