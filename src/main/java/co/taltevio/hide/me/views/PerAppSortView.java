/*
 * Sort panel for the per-app connection list that reuses SortView's layout and behavior. It only
 * changes the labels, naming the two options "by name" and "by setting", and sets the two icon
 * glyphs.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import co.taltevio.hide.me.R;

public class PerAppSortView extends SortView {
    @BindView(R.id.first_icon)
    public TextView firstIcon;
    @BindView(R.id.second_icon)
    public TextView secondIcon;

    public PerAppSortView(Context context) {
        this(context, null);
    }

    public PerAppSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerAppSortView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupLabels() {
        sortLabel.setText(R.string.Servers_Sort);
        byCountryLabel.setText(R.string.ConnectionPerApp_ByName);
        byPingLabel.setText(R.string.ConnectionPerApp_BySetting);
        applyButton.setText(R.string.Servers_Apply);

        //FaPro icons
        firstIcon.setText("\ue905");
        // Loads the font from assets on every call and applies it only to the first icon; the
        // second icon keeps the typeface from its layout.
        firstIcon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/FA5Pro-Regular.otf"));
        secondIcon.setText("\uf1de");
    }
}
