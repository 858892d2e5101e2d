/*
 * Bottom panel for one VPN server. showView stores the server, fills the labels through
 * setupLabels and slides the panel up; close, connect and the cover view hide it again. The button
 * handlers pass the current server to an IQuickConnect listener, so setListener must be called
 * before any click, and setCoverView before hideView runs. For a custom server the view also acts
 * as a TextWatcher on the hostname field and writes accepted hostnames to the server and to
 * AppState.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ConnectionType;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.ImageUtil;

import unnamed.CoverClickListener;
import unnamed.ShowViewAnimationListener;

public class ConnectionView extends LinearLayout implements TextWatcher {
    public int parentHeight;

    @BindView(R.id.quick_connect_label)
    public TextView quickConnectLabel;
    @BindView(R.id.flag)
    public ImageView flag;
    @BindView(R.id.country_name)
    public TextView countryName;
    @BindView(R.id.p2p)
    public TextView p2p;
    @BindView(R.id.add_favorite_button)
    public Button addFavoriteButton;
    @BindView(R.id.default_button)
    public Button defaultButton;
    @BindView(R.id.star_icon)
    public ImageButton starIcon;
    @BindView(R.id.connect_button)
    public Button connectButton;
    @BindView(R.id.custom_server_layout)
    public LinearLayout customServerLayout;
    @BindView(R.id.custom_server)
    public EditText customServer;
    @BindView(R.id.close_button)
    public Button closeButton;
    /**
     * vpnServer stays null until showView, and setupLabels and the handlers that pass a server
     * dereference it.
     */
    public VpnServer vpnServer;
    public IQuickConnect listener;

    public ConnectionView(Context context) {
        this(context, null);
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayout.inflate(context, R.layout.connection_view, this);
        ButterKnife.bind(this, this);
    }

    public void setParentHeight(int height) {
        this.parentHeight = height;
    }

    public View coverView;

    @OnClick(R.id.close_button)
    public void close() {
        hideView();
    }

    @OnClick({R.id.default_button, R.id.server_icon})
    public void selectAsDefault() {
        // The test reduces to "not selected, or default". Example: a selected server that is not
        // the default takes the else branch, which restores the button and gives the listener
        // DataUtil.getDefaultVpnServer() instead of this server; every other case dims the button
        // and passes this server.
        if (!vpnServer.isSelectedServer() || (vpnServer.isSelectedServer() && vpnServer.isDefaultServer())) {
            this.defaultButton.setAlpha(0.2f);
            this.defaultButton.setText(R.string.Servers_CurrentDefault);
            this.listener.selectAsDefault(vpnServer);
        } else {
            this.defaultButton.setAlpha(1.0f);
            this.defaultButton.setText(R.string.Servers_SelectAsDefault);
            this.listener.selectAsDefault(DataUtil.getDefaultVpnServer());
        }
    }

    @OnClick({R.id.star_icon, R.id.add_favorite_button})
    public void addToFavorites() {
        this.listener.onFavoritesClick(vpnServer);
        // The labels are rebuilt so the favorite text and star icon match vpnServer's favorite
        // flag after the listener has run.
        this.setupLabels();
    }

    @OnClick(R.id.connect_button)
    public void connectClicked() {
        this.listener.connectClicked(vpnServer);
        hideView();
    }

    public void setListener(IQuickConnect listener) {
        this.listener = listener;
    }

    public void setFocus() {
        closeButton.requestFocus();
    }

    public interface IQuickConnect {
        void selectAsDefault(VpnServer vpnServer);

        void onFavoritesClick(VpnServer vpnServer);

        void connectClicked(VpnServer vpnServer);
    }

    public void showView(VpnServer vpnServer) {
        this.vpnServer = vpnServer;
        this.setupLabels();
        // The slide starts one view height below the panel's laid-out position and ends on it; if
        // the height is still 0 before layout, no movement shows.
        TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
        anim.setAnimationListener(new ShowViewAnimationListener(this));
        anim.setDuration(200);
        this.startAnimation(anim);
    }

    public void hideView() {
        this.coverView.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    public void setupLabels() {

        quickConnectLabel.setText(R.string.UI_Tray_Quick_connect);
        this.countryName.setText(this.vpnServer.getDisplayName());

        // A flag resource of 0 means there is no bundled drawable, so the flag is loaded by
        // country code through ImageUtil instead.
        if (vpnServer.getFlag() == 0) {
            ImageUtil.loadFlag(getContext(), flag, vpnServer.getCountryCode());
        } else {
            this.flag.setImageResource(vpnServer.getFlag());
        }

        if (this.vpnServer.getConnectionType().equals(ConnectionType.P2P)) {
            this.p2p.setText(R.string.P2P_allowed);
        } else {
            this.p2p.setText(R.string.P2P_notAllowed);
        }
        this.addFavoriteButton.setText(this.vpnServer.isFavorite() ? R.string.Servers_RemoveFromFavorites : R.string.Servers_AddToFavorites);
        if (this.vpnServer.isSelectedServer()) {
            defaultButton.setAlpha(0.2f);
            defaultButton.setText(R.string.Servers_CurrentDefault);
        } else {
            defaultButton.setText(R.string.Servers_SelectAsDefault);
            defaultButton.setAlpha(1.0f);
        }

        this.starIcon.setImageResource(this.vpnServer.isFavorite() ? R.drawable.star_active : R.drawable.star);
        this.connectButton.setText(R.string.UI_Tray_Connect);

        // The watcher is removed before setText, so filling in the stored hostname does not
        // trigger afterTextChanged. It is added back only for custom servers, so it is never
        // attached twice.
        customServer.removeTextChangedListener(this);

        if (BuildUtil.isAndroidTV(getContext())) {
            // The focus links set here and below move focus between the default button, the
            // hostname field and the connect button, skipping the hostname field while it is
            // hidden.
            customServer.setNextFocusUpId(defaultButton.getId());
        }

        if (vpnServer.isCustomServer()) {
            customServer.setHint(getContext().getString(R.string.UI_settingsForm_eg)
                    + " "
                    + getContext().getString(R.string.example_server));
            customServerLayout.setVisibility(View.VISIBLE);
            customServer.setText(vpnServer.getHostname());
            customServer.addTextChangedListener(this);
            defaultButton.setNextFocusDownId(customServer.getId());
            connectButton.setNextFocusUpId(customServer.getId());
        } else {
            customServerLayout.setVisibility(View.GONE);
            defaultButton.setNextFocusDownId(connectButton.getId());
            connectButton.setNextFocusUpId(defaultButton.getId());
        }
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
        this.coverView.setClickable(true);
        // Making the cover clickable lets it take taps, which go to a CoverClickListener built
        // around this view.
        this.coverView.setOnClickListener(new CoverClickListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field resets the hostname to the default_custom_server string and clears the
        // stored host. Otherwise the text must end in .vpnservice.example or .vpnservers.example
        // with at least one character before it. "a.vpnservice.example" is saved to the server and
        // AppState, while "a.example" only shows an error and keeps the previous hostname.
        if (customServer.getText() != null && !customServer.getText().toString().equals("")) {
            if (s.toString().matches("^.+(\\.vpnservice.example)$") || s.toString().matches("^.+(\\.vpnservers.example)$")) {
                vpnServer.setHostname(customServer.getText().toString());
                AppState.setCustomServerHost(customServer.getText().toString());
                this.customServer.setError(null);
            } else {
                customServer.setError(getContext().getString(R.string.Common_Error));
            }
        } else {
            vpnServer.setHostname(getContext().getString(R.string.default_custom_server));
            AppState.clearCustomHost();
            customServer.setError(null);
        }
    }
}
