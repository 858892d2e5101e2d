/*
 * A settings row whose stub is replaced by a square image: initViewStub, run from the base
 * constructor, sizes the stub to flag_image_size, inflates settings_image_field into it and keeps
 * the image view for setImage.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.taltevio.hide.me.R;

public class SettingsImageField extends SettingsField {

    /**
     * This field must stay without an initializer: it is assigned during the superclass
     * constructor, and an initializer would run afterwards and overwrite it.
     */
    public ImageView imageView;


    public SettingsImageField(Context context) {
        super(context);
    }

    public SettingsImageField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsImageField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void initViewStub() {
        int size = Math.round(getResources().getDimension(R.dimen.flag_image_size));
        // The cast only succeeds when the stub sits in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) settingsFieldViewStub.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = size;
        params.width = size;
        settingsFieldViewStub.setLayoutParams(params);
        settingsFieldViewStub.setLayoutResource(R.layout.settings_image_field);
        imageView = ButterKnife.findById(settingsFieldViewStub.inflate(), R.id.settings_field_image);
    }

    public void setImage(@DrawableRes int drawableRes)  {
        imageView.setImageResource(drawableRes);
    }
}
