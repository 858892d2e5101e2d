/*
 * Panel offering auto-connect choices for an object chosen by the caller. showView stores that
 * object, sets the labels and slides the panel up over 200 ms. Clicking an option sends the
 * matching AutoConnectOption with that object to the listener and hides the panel together with
 * its cover view. The listener and cover view must be set before any click or hide, since both are
 * used without null checks.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.AutoConnectOption;

import unnamed.AnimationEndListener;
import unnamed.CoverClickListener;

public class AutoConnectOptionsView extends LinearLayout {

    @BindView(R.id.choose_label)
    public TextView header;

    @BindView(R.id.ask_button)
    public Button askButton;

    @BindView(R.id.enable_button)
    public Button enableButton;

    @BindView(R.id.disable_button)
    public Button disableButton;

    @BindView(R.id.ignore_button)
    public Button ignoreButton;

    @BindView(R.id.close_button)
    public Button closeButton;

    public int parentHeight;
    /**
     * Object given to showView and handed back to the listener with the chosen option; the panel
     * never inspects it.
     */
    public Object optionTarget;
    public AutoConnectListener listener;
    public View coverView;

    public AutoConnectOptionsView(Context context) {
        this(context, null);
    }

    public AutoConnectOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoConnectOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.autoconnect_option_dialog, this);
        // Binds the @BindView fields and @OnClick methods against this view, so the fields are set
        // once the constructor returns.
        ButterKnife.bind(this, this);
        // Being clickable makes the panel consume touches so they do not reach views behind it.
        setClickable(true);
    }

    /**
     * Maps the clicked button to an option: ask to ASK, enable to PROTECT, disable to DISABLE,
     * ignore to IGNORE. Any other view sends nothing, and the panel is hidden in every case.
     */
    @OnClick({R.id.ask_button, R.id.enable_button, R.id.disable_button, R.id.ignore_button})
    public void onOptionClicked(View v) {
        if (v == askButton) {
            listener.onOptionClick(optionTarget, AutoConnectOption.ASK);
        } else if (v == enableButton) {
            listener.onOptionClick(optionTarget, AutoConnectOption.PROTECT);
        } else if (v == disableButton) {
            listener.onOptionClick(optionTarget, AutoConnectOption.DISABLE);
        } else if (v == ignoreButton) {
            listener.onOptionClick(optionTarget, AutoConnectOption.IGNORE);
        }
        hideView();
    }

    @OnClick(R.id.close_button)
    public void close() {
        hideView();
    }

    /**
     * Hides the cover view as well as the panel, so setCoverView must have been called first.
     */
    public void hideView() {
        coverView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Making the cover clickable stops taps from passing through it; they go to a listener holding
     * this panel.
     */
    public void setCoverView(View coverView) {
        this.coverView = coverView;
        this.coverView.setClickable(true);
        this.coverView.setOnClickListener(new CoverClickListener(this));
    }

    public void setFocus() {
        closeButton.requestFocus();
    }

    public void setListener(AutoConnectListener listener) {
        this.listener = listener;
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setupLabels() {
        header.setText(R.string.choose_default_action);

        askButton.setText(R.string.AutoConnect_Ask_Short);
        enableButton.setText(R.string.MainPage_EnableVPN);
        disableButton.setText(R.string.MainPage_DisableVPN);
        ignoreButton.setText(R.string.AutoConnect_IgnoreNetwork);
    }

    /**
     * The slide starts one panel height below the final place and ends there; before the first
     * layout getHeight() is 0, so the panel does not move. The end listener receives this panel.
     */
    public void showView(Object optionTarget) {
        this.optionTarget = optionTarget;
        setupLabels();
        Animation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setAnimationListener(new AnimationEndListener(this));
        animation.setDuration(200);
        startAnimation(animation);
    }

    /**
     * Receives the object given to showView and the option the user picked.
     */
    public interface AutoConnectListener {
        void onOptionClick(Object target, AutoConnectOption option);
    }
}
