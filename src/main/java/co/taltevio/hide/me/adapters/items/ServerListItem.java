/*
 * Shows one server as a list row: its flag, name, favorite star, active marker, expand arrow and
 * ping. bindData fills every view from a VpnServer and the global AppState, reading the latest
 * ping from PingService. The three click handlers pass the stored server or index to the
 * OnServerAction listener. isExpanded and isFavoritesScreen are set by the owner and take effect
 * only on the next bindData.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.fragments.AllServersFragment;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.services.PingService;
import co.taltevio.hide.me.utils.ImageUtil;

public class ServerListItem extends LinearLayout {

    @BindView(R.id.star_icon) public ImageButton favoritesImage;
    @BindView(R.id.image_view) public ImageView mServerFlag;
    @BindView(R.id.server_name) public TextView mServerDisplayName;
    @BindView(R.id.root_view) public View mLayout;
    @BindView(R.id.arrow) public TextView arrow;
    @BindView(R.id.ping) public TextView ping;
    @BindView(R.id.active_icon) public TextView activeIcon;
    @BindView(R.id.progress_bar) public ProgressBar progressBar;

    /**
     * The last item passed to bindData, kept even when it was null; the star and row click
     * handlers report this value.
     */
    public VpnServer server;
    /**
     * The position passed to the listener on arrow clicks, set through setIndex.
     */
    public int index = 0;
    public OnServerAction listener;
    /**
     * Chooses the arrow glyph on the next bindData. An arrow click flips the glyph but does not
     * change this flag.
     */
    public boolean isExpanded = false;
    public boolean isFavoritesScreen = false;

    public ServerListItem(@NonNull Context context) {
        this(context, null);
    }

    public ServerListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.server_list_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * True when any direct child has the same id as the server currently selected in AppState, and
     * false for null or empty children. Only one level of children is checked.
     */
    public final boolean hasSelectedChild(VpnServer serverToCheck) {
        if (serverToCheck.getChildren() == null) return false;
        boolean hasSelectedChild = false;
        for (VpnServer server : serverToCheck.getChildren()) {
            if (server.getId() == AppState.getServer().getId()) {
                hasSelectedChild = true;
                break;
            }
        }
        return hasSelectedChild;
    }

    public void bindData(VpnServer item) {
        server = item;
        // server is assigned before this check, so a null item clears the stored server but leaves
        // the views as they were.
        if (item == null) return;
        // A flag of 0 means the item has no drawable resource, so the flag is loaded by country
        // code through ImageUtil instead.
        if (server.getFlag() == 0) {
            ImageUtil.loadFlag(getContext(), mServerFlag, server.getCountryCode());
        } else {
            mServerFlag.setImageResource(item.getFlag());
        }

        // Saturation 0 makes the flag grey for unavailable servers. Available servers have the
        // filter removed, since a reused row may still carry it.
        if (!server.isAvailable()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            mServerFlag.setColorFilter(filter);
        } else {
            mServerFlag.clearColorFilter();
        }

        if (!server.isAvailable()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            mServerFlag.setColorFilter(filter);
        } else {
            mServerFlag.clearColorFilter();
        }

        mServerDisplayName.setText(item.getDisplayName());

        // The arrow shows only for a non-empty child list outside the favorites screen. Right
        // D-pad focus then goes to the arrow, and otherwise to the servers tab.
        if (item.getChildren() != null && !item.getChildren().isEmpty() && !isFavoritesScreen) {
            arrow.setVisibility(VISIBLE);
            mLayout.setNextFocusRightId(arrow.getId());
        } else {
            arrow.setVisibility(GONE);
            mLayout.setNextFocusRightId(R.id.servers_tab);
        }

        if (server.isFavorite()) {
            favoritesImage.setImageResource(R.drawable.star_active);
        } else {
            favoritesImage.setImageResource(R.drawable.star);
        }

        // The active marker and the arrows are glyphs of an icon font
        if (item.getId() == AppState.getServer().getId() || listener instanceof AllServersFragment && hasSelectedChild(item)) {
            activeIcon.setText("\uf3c5");
            activeIcon.setVisibility(VISIBLE);
        } else {
            activeIcon.setVisibility(GONE);
            activeIcon.setText("");
        }

        if (isExpanded) {
            arrow.setText("\ue903");
        } else {
            arrow.setText("\ue901");
        }

        // The stored ping is refreshed from PingService on each bind, so the value shown is the
        // service's latest for this server.
        server.setPing(PingService.instance.getPing(server));
        // Pings from 1 to 999 are shown with a color chosen by band: below 100, 100 to 249, and
        // 250 to 999. For example, 180 gets the middle color. Any other value hides the text.
        if (server.getPing() > 0 && server.getPing() <= 999) {
            ping.setText(server.getPing() + " " + getContext().getString(R.string.Servers_ms));
            ping.setVisibility(VISIBLE);
            if (server.getPing() < 100) {
                ping.setTextColor(Color.parseColor("#8CC63F"));
            } else if (server.getPing() < 250) {
                ping.setTextColor(Color.parseColor("#F6931D"));
            } else {
                ping.setTextColor(Color.parseColor("#D82631"));
            }
            progressBar.setVisibility(GONE);
        } else {
            // The spinner shows only while a ping run is in progress, this server has no result
            // yet (0), and it is neither the default nor a custom server. A negative or over-999
            // value never shows it.
            if (server.getPing() == 0 && PingService.instance.pingInProgress && !server.isDefaultServer() && !server.isCustomServer()) {
                progressBar.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(GONE);
            }
            ping.setText("");
            ping.setVisibility(GONE);
        }
    }

    @OnClick(R.id.star_icon)
    public void favoritesClicked() {
        listener.onFavoritesClick(server);
    }

    @OnClick(R.id.arrow)
    public void onArrowClick() {
        // Flips between the two arrow glyphs based on the current text, then tells the listener
        // which index was tapped.
        if (arrow.getText().toString().equals("\ue903")) {
            arrow.setText("\ue901");
        } else {
            arrow.setText("\ue903");
        }
        listener.onArrowClick(index);
    }

    @OnClick(R.id.root_view)
    public void onClick() {
        listener.onClick(server);
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setFavoritesScreen(boolean isFavoritesScreen) {
        this.isFavoritesScreen = isFavoritesScreen;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(@Nullable OnServerAction listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from a row: star taps and row taps pass the bound server, and arrow taps pass the
     * row index.
     */
    public interface OnServerAction {
        void onFavoritesClick(VpnServer server);
        void onClick(VpnServer server);
        void onArrowClick(int index);
    }
}
