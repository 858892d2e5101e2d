package co.taltevio.hide.me.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ViewPager that ignores user paging unless enabled. Only the XML constructor exists, so it must
 * be inflated from a layout.
 */
public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit: when paging is off, touches never reach ViewPager, so swipes neither
        // intercept nor scroll.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // Key events such as arrows or tab never change pages, whatever pagingEnabled is.
        return false;
    }

    /**
     * Enables or disables scrolling with finger.
     *
     * @param enabled True or false, depending if you want to enable or disable scrolling.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
