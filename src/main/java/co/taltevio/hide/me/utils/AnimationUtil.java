/*
 * Builds the view animations: a fast spinning refresh icon, a slower endless rotation, and
 * per-index spin-and-slide animations for the server-connecting scene. Only the refresh animation
 * is kept in a static field, which lets stopRefreshAnimation end the one handed out most recently.
 */
package co.taltevio.hide.me.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static Animation refreshAnimation;

    /**
     * Each call creates a new animation and overwrites refreshAnimation. It makes one full turn
     * about the view's center every 600 ms, repeating forever.
     */
    public static Animation getRefreshAnimation(){
        refreshAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        refreshAnimation.setDuration(600);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setInterpolator(new LinearInterpolator());


        return refreshAnimation;
    }

    /**
     * The same centered rotation at 3000 ms per turn. It is not stored, so stopRefreshAnimation
     * cannot reach it.
     */
    public static RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(3000);

        return rotateAnim;
    }

    /**
     * Indexed together with startDelays, so index must be 0 to 5. For example, index 1 crosses in
     * 11000 ms and starts 8000 ms after creation, while index 3 takes 13000 ms and starts with no
     * delay.
     */
    public static final int[] durations = {8000, 11000, 11000, 13000, 13000, 15000};
    public static final int[] startDelays = {1000, 8000, 5000, 0, 4000, 6000};

    /**
     * Animation for immerse view of connecting to servers
     */
    public static AnimationSet getTranslateAndRotateAnimation(int index) {
        RotateAnimation rotateAnim = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(1500);

        // Slides horizontally from -0.2 to 1.2 parent widths relative to the view's position, so
        // the view passes beyond both sides. The vertical position stays fixed.
        TranslateAnimation translationAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translationAnim.setInterpolator(new LinearInterpolator());
        translationAnim.setRepeatCount(Animation.INFINITE);
        translationAnim.setDuration(durations[index]);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(rotateAnim);
        set.addAnimation(translationAnim);
        set.setRepeatMode(Animation.INFINITE);
        set.setDuration(durations[index]);
        set.setStartTime(AnimationUtils.currentAnimationTimeMillis() + startDelays[index]);

        return set;
    }

    public static void stopRefreshAnimation(){
        if(refreshAnimation != null){
            // Replacing INFINITE with a finite count stops the refresh animation from repeating
            // forever. Does nothing if none was ever created.
            refreshAnimation.setRepeatCount(1);
        }
    }
}
