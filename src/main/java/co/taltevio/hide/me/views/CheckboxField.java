/*
 * Settings row that inflates a title and a checkbox into itself, binds both views, and applies
 * optional XML attributes for the title text and its color. The other methods forward to the bound
 * checkbox or title, so initialize must run before any of them; every constructor calls it.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.BuildUtil;

public class CheckboxField extends RelativeLayout {

    @BindView(R.id.settings_field_title)
    public TextView settingsFieldTitle;
    @BindView(R.id.settings_field_checkbox)
    public AppCheckBox settingsFieldCheckBox;

    public CheckboxField(Context context) {
        this(context, null);
    }

    public CheckboxField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckboxField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public final void initialize(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views as children of this view, and
        // binding against the returned root fills settingsFieldTitle and settingsFieldCheckBox.
        ButterKnife.bind(this, inflater.inflate(R.layout.view_checkbox_field, this, true));

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CheckboxField, 0, 0);

            // Styled attribute index 2 goes to setTitle, which ignores null, so a missing value
            // keeps the layout's own text; index 1 is parsed as a color only when present.
            setTitle(attributes.getString(2));
            if (attributes.getString(1) != null) {
                setTitleTextColor(attributes.getString(1));
            }

            // The TypedArray is recycled once both values are read, returning it to the shared
            // pool.
            attributes.recycle();
        }

        if (BuildUtil.isAndroidTV(getContext())) {
            // On Android TV the checkbox gets a freshly generated id in place of its layout id,
            // and getCheckBoxId reports that new id.
            settingsFieldCheckBox.setId(ViewCompat.generateViewId());
        }
    }

    public CheckBox checkBox() {
        return this.settingsFieldCheckBox;
    }

    public int getCheckBoxId() {
        return this.settingsFieldCheckBox.getId();
    }

    public boolean isChecked() {
        return this.settingsFieldCheckBox.isChecked();
    }

    public void setChecked(boolean check) {
        this.settingsFieldCheckBox.setChecked(check);
    }

    public void setOnChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.settingsFieldCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setTitle(String title) {
        if (title != null) {
            this.settingsFieldTitle.setText(title);
        }
    }

    public void setTitle(@StringRes int title) {
        this.setTitle(getResources().getString(title));
    }

    public void setTitleTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read: "#FF0000"
        // works, "FF0000" without the leading # does not.
        this.settingsFieldTitle.setTextColor(Color.parseColor(color));
    }
}
