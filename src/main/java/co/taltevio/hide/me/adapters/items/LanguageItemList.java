/*
 * Shows a Language as a text-only list row. The constructor inflates R.layout.view_item_text into
 * this view and binds its fields, then bindData puts the language's localized name into mLayout
 * and makes the row clickable.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.Language;

public class LanguageItemList extends TextItemList<Language> {

    public LanguageItemList(@NonNull Context context) {
        this(context, null);
    }

    public LanguageItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, getLayout(), this);
        // Binding runs after inflation because the bound views exist only once the layout is
        // inside this view.
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindData(Language item) {
        // A null language returns at once and leaves the row's previous text and listener in
        // place.
        if (item == null) return;
        mLayout.setText(getContext().getString(item.getNameResId()));
        mLayout.setOnClickListener(this);

    }

    @Override
    public ViewGroup getCurrentContext() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.view_item_text;
    }

}
