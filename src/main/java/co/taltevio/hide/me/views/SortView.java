/*
 * A sort panel that lets the user choose between sorting by country name and by ping. Tapping a
 * type button only updates the check icons and the pending choice in temp. Apply copies it to
 * selectedType, reports it to the listener and hides the panel, while close or a tap on the cover
 * view hides it without committing. setCoverView and setListener must be called before the panel
 * is used, since hiding and applying use them unconditionally.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;

public class SortView extends LinearLayout {

    @BindView(R.id.sort_label)
    public TextView sortLabel;

    @BindView(R.id.by_country_label)
    public TextView byCountryLabel;

    @BindView(R.id.by_ping_label)
    public TextView byPingLabel;

    @BindView(R.id.apply_button)
    public Button applyButton;

    @BindView(R.id.country_button)
    public ImageButton countryButton;

    @BindView(R.id.ping_button)
    public ImageButton pingButton;

    @BindView(R.id.close_button)
    public Button closeButton;


    /**
     * Sort type codes, passed to SortListener.applySort and stored in selectedType and temp.
     */
    public static int BY_COUNTRY_NAME = 0;
    public static int BY_PING = 1;
    public int selectedType = 0;
    // selection made in the view, applied only when the apply button is clicked
    public int temp = 0;
    public int parentHeight;
    public View coverView;
    public SortListener listener;


    public interface SortListener {
        void applySort(int sortType);
    }

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sort_view, this);
        ButterKnife.bind(this, this);

        // A clickable panel consumes its touches, so taps on empty areas do not reach views behind
        // it.
        this.setClickable(true);
    }

    public void setFocus() {
        closeButton.requestFocus();
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
        this.coverView.setClickable(true);
        this.coverView.setOnClickListener(v -> hideView());
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public void setupLabels() {
        sortLabel.setText(R.string.Servers_Sort);
        byCountryLabel.setText(R.string.Servers_ByCountryName);
        byPingLabel.setText(R.string.Servers_ByPing);
        applyButton.setText(R.string.Servers_Apply);
    }

    public void showView() {
        setupLabels();
        // Resyncs the icons and temp with the committed type, so a choice left unapplied is
        // dropped: pick ping, close, and on reopening country is checked again with temp back to
        // 0.
        typeClicked(selectedType == BY_COUNTRY_NAME ? countryButton: pingButton);
        // slide the view in from the bottom
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                setFocus();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // The panel starts shifted down by its own height and reaches its place in 200 ms; focus
        // then moves to the close button.
        animation.setDuration(200);
        this.startAnimation(animation);
    }

    @OnClick(R.id.apply_button)
    public void applyClicked() {
        // The pending choice is committed before notifying, so selectedType already matches the
        // value the listener gets.
        selectedType = temp;
        listener.applySort(selectedType);
        hideView();
    }

    public void hideView() {
        coverView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    @OnClick(R.id.close_button)
    public void close() {
        hideView();
    }


    @OnClick({R.id.country_button, R.id.ping_button})
    public void typeClicked(View v) {
        if (v == countryButton) {
            pingButton.setImageResource(R.drawable.check_inactive);
            countryButton.setImageResource(R.drawable.check_active);
            temp = BY_COUNTRY_NAME;
        } else {
            pingButton.setImageResource(R.drawable.check_active);
            countryButton.setImageResource(R.drawable.check_inactive);
            temp = BY_PING;
        }
    }
}
