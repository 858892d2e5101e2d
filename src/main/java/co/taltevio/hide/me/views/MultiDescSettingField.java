/*
 * RelativeLayout setting row with a title, an account or user-type line and a container that holds
 * any number of title and description items. initView inflates the layout and binds the views, and
 * then applies an optional title attribute from XML. addDescription and clearDescriptions grow and
 * empty the container.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;

public class MultiDescSettingField extends RelativeLayout {
    @BindView(R.id.setting_title)
    public TextView settingTitle;
    @BindView(R.id.account)
    public TextView account;
    @BindView(R.id.setting_description_container)
    public LinearLayout settingDescriptionContainer;

    public MultiDescSettingField(final Context context) {
        this(context, null);
    }

    public MultiDescSettingField(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDescSettingField(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public final void initView(final Context context, final AttributeSet attrs) {
        // With attachToRoot true, inflate returns this view itself, so binding against it finds
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_multi_desc_settings_field, this, true);
        ButterKnife.bind(this, view);

        if (attrs != null) {
            // Index 0 is the first attribute of the MultiDescSettingField styleable; the array is
            // recycled right after the single read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiDescSettingField, 0, 0);
            // A missing attribute gives null, which setTitle ignores, so the layout's default
            // title stays.
            setTitle(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    public void addDescription(final String title, final String description) {
        // Inflated without a parent, so layout params on the item layout's root are not applied;
        // the container's defaults are used instead when the item is added.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.view_item_account, null);
        ((TextView)item.findViewById(R.id.title_view)).setText(title);
        ((TextView)item.findViewById(R.id.description_view)).setText(description);
        settingDescriptionContainer.addView(item);
    }

    public void clearDescriptions() {
        // Removes all description items, for example before the list is rebuilt with
        // addDescription.
        settingDescriptionContainer.removeAllViews();
    }

    /**
     * A null title leaves the current text unchanged.
     */
    public void setTitle(String title) {
        if (title != null) {
            settingTitle.setText(title);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    public void setUserType(String userType) {
        account.setText(userType);
    }
}
