/*
 * Builds a settings row by inflating view_settings_field into itself, binding the title,
 * description and stub views, then applying the optional title, description and title color
 * attributes from XML. Subclasses customize the stub through initViewStub, which init calls last,
 * after the bound fields are set, so an override can use them.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;

/**
 * A layout consisting of a textField representing the name of setting,
 * a textfield representing the value of the setting and an optional viewStub for any infoViews
 */
public class SettingsField extends RelativeLayout {

    @BindView(R.id.settings_field_title)
    public TextView settingsFieldTitle;
    @BindView(R.id.settings_field_description)
    public TextView settingsFieldDescription;
    @BindView(R.id.settings_field_view_stub)
    public ViewStub settingsFieldViewStub;

    public SettingsField(Context context) {
        this(context, null);
    }

    public SettingsField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_settings_field, this, true);

        ButterKnife.bind(this, view);

        // Without XML attributes (the one-argument constructor passes null), the views keep their
        // inflated state.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsField, 0, 0);
            // styleable indices: 0 = description, 1 = title color, 2 = title
            setTitle(typedArray.getString(2));
            setDescription(typedArray.getString(0));
            // The color is applied only when given; Color.parseColor accepts forms such as
            // "#FF0000" and throws IllegalArgumentException on text it cannot parse.
            if (typedArray.getString(1) != null) {
                setTitleTextColor(typedArray.getString(1));
            }
            // Recycle comes after all three reads, since the array may not be read once it is
            // returned.
            typedArray.recycle();
        }

        initViewStub();
    }

    /**
     * This empty hook runs at the end of init, during construction, so an override runs before its
     * subclass's own constructor body.
     */
    public void initViewStub() { }

    public void setDescription(String description) {
        // Null is ignored rather than clearing the text, so a missing attribute leaves the
        // existing description.
        if (description != null) {
            settingsFieldDescription.setText(description);
        }
    }

    public void setDescription(@StringRes int resId) {
        setDescription(getResources().getString(resId));
    }

    public void setTitle(String title) {
        if (title != null) {
            settingsFieldTitle.setText(title);
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitleTextColor(String color) {
        settingsFieldTitle.setTextColor(Color.parseColor(color));
    }
}
