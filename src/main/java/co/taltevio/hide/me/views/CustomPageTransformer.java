/*
 * Parallax effect for ViewPager pages: while a page lies within one page width of the centre, its
 * tagged title and description children are shifted sideways at different rates, 30% and 50% of
 * the page's offset.
 */
package co.taltevio.hide.me.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;

public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position <= 1 && position >= -1) {
            int pageWidth = view.getWidth();

            View titleView = null;
            View descriptionView = null;
            ViewGroup layout = (ViewGroup) view;

            for (int i = 0; i < layout.getChildCount(); i++) {
                // Children are identified by tags equal to the TAG_TITLE_TEXT and TAG_DESC_TEXT
                // string resources. Only direct children are searched, and a page missing either
                // one is left unshifted.
                if (layout.getChildAt(i).getTag() != null) {
                    if (layout.getChildAt(i).getTag().equals(HideMeApplication.getInstance().getResources().getString(R.string.TAG_TITLE_TEXT))) {
                        titleView = layout.getChildAt(i);
                    }
                    if (layout.getChildAt(i).getTag().equals(HideMeApplication.getInstance().getResources().getString(R.string.TAG_DESC_TEXT))) {
                        descriptionView = layout.getChildAt(i);
                    }
                }

            }
            if (titleView != null && descriptionView != null) {
                float offsetTitle = pageWidth * position;
                // Example: a 1000 px page at position 0.5 moves its title by 150 px and its
                // description by 250 px.
                float titlePositionX = offsetTitle * 0.30f;
                titleView.setTranslationX(titlePositionX);

                float offsetDesc = pageWidth * position;
                float descTranslationX = offsetDesc * 0.50f;
                descriptionView.setTranslationX(descTranslationX);
            }
        }
    }
}
