/*
 * Composite view made of a button and a progress bar from its own layout. Every constructor chains
 * to the three-argument one, which runs initView to inflate the layout, bind both children and set
 * the semibold font. initView also routes button clicks to a listener that holds this view.
 * setOnClickAction stores a listener in onClickAction, setText changes the button label and
 * hideProgress removes the bar.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;

import unnamed.ProgressButtonClickListener;

/**
 * Button view with part for showing progress
 */
public class ButtonWithProgress extends RelativeLayout {

    public View.OnClickListener onClickAction;

    @BindView(R.id.button)
    public Button button;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    public ButtonWithProgress(Context context) {
        this(context, null);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Final because the constructor calls it. Binding must happen before setTypeface and
     * setOnClickListener, which use the button field it fills; the font is loaded from assets on
     * every construction.
     */
    public final void initView() {
        View buttonView = LayoutInflater.from(getContext()).inflate(R.layout.view_button_with_progress, this, true);
        ButterKnife.bind(this, buttonView);
        button.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf"));
        button.setOnClickListener(new ProgressButtonClickListener(this));
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the bar stops taking space in the layout.
        progressBar.setVisibility(GONE);
    }

    public void setOnClickAction(View.OnClickListener onClickAction) {
        this.onClickAction = onClickAction;
    }

    public void setText(String text) {
        button.setText(text);
    }
}
