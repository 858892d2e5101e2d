/*
 * Compound LinearLayout that shows the VPN connection status: a colored indicator, a title, a
 * running duration, location, IPv4 and IPv6 addresses and remaining data. The constructor inflates
 * the layout, binds the views and then builds the background drawables, in that order, because
 * initDrawables uses the bound fields. changeState picks one of three looks: connected, in
 * progress or disconnected. Each look recolors the indicator and the shared background drawables.
 * setLabels fills the info rows from a GeoIpResponse and the current user's bandwidth. onPause
 * stops the duration timer.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.WebViewActivity;
import co.taltevio.hide.me.models.ConnectionState;
import co.taltevio.hide.me.models.responses.GeoIpResponse;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.Util;

import unnamed.LayoutClickListener;

public class IndicatorConnectionStateView extends LinearLayout {

    @BindView(R.id.state_indicator)
    public View stateIndicatorView;
    @BindView(R.id.state_title)
    public TextView stateTitleView;

    @BindView(R.id.layout)
    public LinearLayout layout;

    @BindView(R.id.duration_layout)
    public View durationLayout;
    @BindView(R.id.duration_label)
    public TextView durationLabel;
    @BindView(R.id.duration_text)
    public TimerTextView durationText;

    @BindView(R.id.location_layout)
    public View locationLayout;
    @BindView(R.id.location_label)
    public TextView locationLabel;
    @BindView(R.id.location_text)
    public TextView locationText;
    @BindView(R.id.arrow)
    public TextView arrow;

    @BindView(R.id.ip_layout)
    public View ipLayout;
    @BindView(R.id.ip_address_label)
    public TextView ipAddressLabel;
    @BindView(R.id.ip_address_text)
    public TextView ipAddressText;

    @BindView(R.id.ipv6_layout)
    public View ipv6Layout;
    @BindView(R.id.ipv6_address_label)
    public TextView ipv6AddressLabel;
    @BindView(R.id.ipv6_address_text)
    public TextView ipv6AddressText;

    @BindView(R.id.remaining_layout)
    public View remainingLayout;
    @BindView(R.id.remaining_label)
    public TextView remainingLabel;
    @BindView(R.id.remaining_text)
    public TextView remainingText;
    @BindView(R.id.details_button)
    public TextView detailsButton;

    /**
     * Both drawables sit inside the layout's StateListDrawable, so recoloring them in
     * applyStateColors changes the layout's background without rebuilding it.
     */
    public GradientDrawable normalBackground;
    public GradientDrawable focusedBackground;

    /**
     * Starts at 231 and drops to 201 for paid users in the constructor; nothing in this class
     * reads it afterwards.
     */
    public int viewHeight = 231;

    public IndicatorConnectionStateView(final Context context) {
        this(context, null);
    }

    public IndicatorConnectionStateView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorConnectionStateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout comes from getLayoutId, so a subclass can supply another layout that has the
        // same view ids.
        inflate(context, getLayoutId(), this);

        // Must run before initDrawables, which dereferences layout and detailsButton.
        ButterKnife.bind(this, this);

        initDrawables();

        if (AppState.getUser().isPaid()) {
            viewHeight -= 30;
        }

        // Lets the IPv6 text shrink from 12sp down to 7sp in 1sp steps, so a long address fits its
        // row.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(ipv6AddressText, 7, 12, 1,
                TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and must not depend on them.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_indicator_connection_state;
    }

    /**
     * Shared look for CONNECTING and DISCONNECTING: the duration row is hidden, the timer is
     * stopped, and the indicator shows the undefined color on the dark blue background.
     */
    private void setProgress(final @StringRes int titleResId) {
        durationLayout.setVisibility(GONE);
        stateTitleView.setText(titleResId);
        durationText.stopUpdateTimer();
        setStateIndicatorColor(R.color.undefined_state);
        applyStateColors(R.color.blue_dark);
    }

    public final void showConnected() {
        stateTitleView.setText(R.string.MainForm_ConnectionState_Connected);
        // Starts the duration display at 0 with the session time from DataUtil.
        durationText.updateText(0, DataUtil.getVPNSessionTime());
        // The duration row appears only when the location row is already visible; this class never
        // changes the location row's visibility.
        if (locationLayout.getVisibility() == VISIBLE) {
            durationLayout.setVisibility(VISIBLE);
        }
        setStateIndicatorColor(android.R.color.white);
        applyStateColors(R.color.connected_state);
    }

    public final void showDisconnected() {
        durationLayout.setVisibility(GONE);

        durationText.stopUpdateTimer();
        stateTitleView.setText(R.string.MainForm_ConnectionState_Disconnected);
        setStateIndicatorColor(R.color.disconnected_state);
        applyStateColors(R.color.blue_dark);
    }

    /**
     * StateListDrawable uses the first state that matches, so the focused entry must come before
     * the empty catch-all entry, or focus would never show.
     */
    public final void initDrawables() {
        normalBackground = new GradientDrawable();
        normalBackground.setShape(GradientDrawable.RECTANGLE);
        normalBackground.setCornerRadius(8f);
        normalBackground.setColor(getResources().getColor(R.color.blue_dark));

        focusedBackground = new GradientDrawable();
        focusedBackground.setShape(GradientDrawable.RECTANGLE);
        focusedBackground.setCornerRadius(8f);
        focusedBackground.setColor(getResources().getColor(R.color.transparent_blue_dark));

        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_focused}, focusedBackground);
        states.addState(new int[]{}, normalBackground);

        // setBackground exists only from API 16; older devices need the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(states);
        } else {
            //noinspection deprecation
            layout.setBackgroundDrawable(states);
        }

        layout.setClickable(true);
        layout.setOnClickListener(new LayoutClickListener(this));

        // ORing the flag keeps the existing paint flags and adds underlining.
        detailsButton.setPaintFlags(detailsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Assumes the indicator's background is a GradientDrawable; any other background type makes
     * this cast throw.
     */
    public final void setStateIndicatorColor(final @ColorRes int color) {
        ((GradientDrawable) stateIndicatorView.getBackground()).setColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Only blue_dark pairs with transparent_blue_dark for focus, and any other color gets
     * transparent_connected_state. For example, showConnected passes connected_state, so the
     * normal background becomes connected_state and the focused one becomes
     * transparent_connected_state.
     */
    public final void applyStateColors(final @ColorRes int color) {
        if (color == R.color.blue_dark) {
            focusedBackground.setColor(getResources().getColor(R.color.transparent_blue_dark));
        } else {
            focusedBackground.setColor(getResources().getColor(R.color.transparent_connected_state));
        }
        normalBackground.setColor(getResources().getColor(color));
    }

    /**
     * NO_BANDWIDTH looks the same as DISCONNECTED. Any constant not listed throws
     * UnsupportedOperationException, and a null state throws from the switch itself.
     */
    public void changeState(final ConnectionState state) {
        switch (state) {
            case CONNECTED:
                showConnected();
                break;
            case DISCONNECTING:
                setProgress(R.string.MainForm_ConnectionState_Disconnecting);
                break;
            case CONNECTING:
                setProgress(R.string.MainForm_ConnectionState_Connecting);
                break;

            case NO_BANDWIDTH:
            case DISCONNECTED:
                showDisconnected();
                break;
            default:
                throw new UnsupportedOperationException("Undefined ConnectionState " + state);
        }
    }

    /**
     * Opens the IP check page in WebViewActivity, using the URL and window title from string
     * resources; the generated binder routes the button's clicks to this method.
     */
    @OnClick(R.id.details_button)
    public void detailsClicked() {
        getContext().startActivity(WebViewActivity
                .buildIntent(getContext(), getContext().getString(R.string.check_url),
                        getContext().getString(R.string.IPCheckWindow_Title)));
    }

    /**
     * Stops the timer so it stops updating while the screen is paused.
     */
    public void onPause() {
        durationText.stopUpdateTimer();
    }

    /**
     * Rereads every label from resources and appends the colon or parentheses, so calling it again
     * picks up a changed locale.
     */
    public void refreshUI() {

        locationLabel.setText(getContext().getString(R.string.Status_YourLocation) + ":");
        ipAddressLabel.setText(getContext().getString(R.string.Status_YourIP) + ":");
        ipv6AddressLabel.setText(getContext().getString(R.string.Status_YourIPv6) + ":");
        remainingLabel.setText(getContext().getString(R.string.Status_RemainingData) + ":");
        detailsButton.setText("(" + getContext().getString(R.string.MainPage_IPCheck) + ")");
        durationLabel.setText(getContext().getString(R.string.StateView_Duration) + ":");
    }

    /**
     * The location shows "City, Country" only when both names are present; if either is missing it
     * shows "-". IPv6 falls back to "-" when it is null or empty, while the IPv4 text is set as
     * returned.
     */
    public void setLabels(final GeoIpResponse response) {
        refreshUI();
        if (response.getCityName() != null && response.getCountryName() != null) {
            locationText.setText(response.getCityName() + ", " + response.getCountryName());
        } else {
            locationText.setText("-");
        }
        ipAddressText.setText(response.getIpAddress());
        String ipv6Address = response.getIpv6Address();
        if (ipv6Address != null && !ipv6Address.isEmpty()) {
            ipv6AddressText.setText(ipv6Address);
        } else {
            ipv6AddressText.setText("-");
        }
        updateRemainingData();
    }

    /**
     * Shows "-" when there is no user, the user is unlimited, or the available bandwidth is 0 or
     * negative. Otherwise both the remaining and the available amounts are formatted by Util and
     * put into the short progress string. For example, 0 available gives "-" rather than a
     * zero-of-zero text.
     */
    public void updateRemainingData() {
        if (AppState.getUser() == null || AppState.getUser().isUnlimited() || AppState.getUser()
                .getAvailableBandwidth() <= 0) {
            remainingText.setText("-");

        } else {
            remainingText.setText(getContext()
                    .getString(R.string.TrafficIndicator_ShortProgressText, Util
                                    .getRepresentationTraffic(getContext(), AppState.getUser().getBandwidthLeft()),
                            Util.getRepresentationTraffic(getContext(), AppState.getUser().getAvailableBandwidth())));
        }
    }


}
