/*
 * Two-button toggle between "All" and "Favorites" that reports position 0 or 1 to a single
 * OnItemChangedListener. The constructor inflates the layout and binds the buttons, and the
 * generated binder routes both buttons' clicks to buttonClicked. applyStyle sets the look of the
 * selected button and also notifies the listener. setListener must be called before any click or
 * applyStyle call, because both use the listener without a null check.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;

public class SegmentedControl extends LinearLayout {
    /**
     * Set through setListener; it is dereferenced directly, so it has to be set before the buttons
     * can be clicked.
     */
    public OnItemChangedListener listener;

    @BindView(R.id.all_button)
    public Button allButton;
    @BindView(R.id.favorites_button)
    public Button favoritesButton;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedControl(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);

        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.all_button, R.id.favorites_button})
    public void buttonClicked(View view) {
        // Only allButton maps to 0; any other bound view, which here is the favorites button, maps
        // to 1.
        int position = view == allButton ? 0 : 1;
        listener.onChange(position);
    }

    /**
     * Style 0 shows All as blue and selected and Favorites as white, and style 1 does the reverse.
     * Either way the listener is told the new position, so it fires even when nothing was clicked.
     * Any other value changes nothing and sends no notification.
     */
    public void applyStyle(int style) {
        if (style == 0) {
            allButton.setTextColor(Color.WHITE);
            allButton.setBackgroundResource(R.drawable.selector_button_blue);

            favoritesButton.setTextColor(getResources().getColor(R.color.normal_text_color));
            favoritesButton.setBackgroundResource(R.drawable.selector_button_white);
            listener.onChange(0);

        } else if (style == 1) {
            allButton.setTextColor(getResources().getColor(R.color.normal_text_color));
            favoritesButton.setTextColor(Color.WHITE);

            allButton.setBackgroundResource(R.drawable.selector_button_white);
            favoritesButton.setBackgroundResource(R.drawable.selector_button_blue);
            listener.onChange(1);
        }
    }

    public void setListener(final OnItemChangedListener itemChangedListener) {
        listener = itemChangedListener;
    }

    /**
     * Called from the constructor, so a subclass can supply a different layout as long as it keeps
     * both button ids.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_segmented_control;
    }

    /**
     * Rereads both captions from resources, so calling it again picks up a changed locale.
     */
    public void updateLabels() {
        allButton.setText(R.string.Servers_All);
        favoritesButton.setText(R.string.Servers_Favorites);
    }

    /**
     * Receives the selected position, which is 0 for All and 1 for Favorites.
     */
    public interface OnItemChangedListener {
        void onChange(int tag);
    }
}
