/*
 * Custom RelativeLayout that inflates the branch animation layout into itself and runs one
 * translate-and-rotate animation on each of six branch images. Every constructor calls
 * setupAnimations, which takes the images from the data binding of the inflated layout. It gives
 * them animations indexed 0 to 5 in the order small, small, small, medium, large, gigant.
 * onDetachedFromWindow clears those animations before the base class handles the detach.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.vpn.R;
import com.android.vpn.databinding.ViewAnimationBinding;

import co.taltevio.hide.me.utils.AnimationUtil;

public class AnimationView extends RelativeLayout {

    public ImageView animObject1;

    public ImageView animObject2;

    public ImageView animObject3;

    public ImageView animObject4;

    public ImageView animObject5;

    public ImageView animObject6;

    public AnimationView(Context context) {
        super(context);
        setupAnimations();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimations();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAnimations();
    }

    /**
     * Final because the constructors call it, so a subclass cannot replace it. Inflating with
     * attachToRoot true adds the layout's children under this view, and binding that root gives
     * typed access to them.
     */
    public final void setupAnimations() {
        View animView = LayoutInflater.from(getContext()).inflate(R.layout.view_animation, this, true);
        ViewAnimationBinding binding = ViewAnimationBinding.bind(animView);
        animObject1 = binding.smallBranch1;
        animObject2 = binding.smallBranch2;
        animObject3 = binding.smallBranch3;
        animObject4 = binding.mediumBranch;
        animObject5 = binding.largeBranch;
        animObject6 = binding.gigantBranch;
        // The index passed to AnimationUtil selects each branch's animation, so this pairing
        // decides how each image moves.
        animObject1.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(0));
        animObject2.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(1));
        animObject3.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(2));
        animObject4.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(3));
        animObject5.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(4));
        animObject6.setAnimation(AnimationUtil.getTranslateAndRotateAnimation(5));
    }

    @Override
    public void onDetachedFromWindow() {
        // Each field may be null, for instance after the ButterKnife unbinder cleared it; clearing
        // stops the branch animations once the view leaves the window.
        if (animObject1 != null) {
            animObject1.clearAnimation();
        }
        if (animObject2 != null) {
            animObject2.clearAnimation();
        }
        if (animObject3 != null) {
            animObject3.clearAnimation();
        }
        if (animObject4 != null) {
            animObject4.clearAnimation();
        }
        if (animObject5 != null) {
            animObject5.clearAnimation();
        }
        if (animObject6 != null) {
            animObject6.clearAnimation();
        }

        super.onDetachedFromWindow();
    }
}
