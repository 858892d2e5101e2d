/*
 * Cycles an ImageView through four connecting icons, using one shared instance. start keeps the
 * view in a SoftReference and posts frameUpdater to a Handler. The static accessors let that
 * runnable read the handler, view and running flag, and advance the frame. stop removes pending
 * posts and drops the view, so start can run again.
 */
package co.taltevio.hide.me.utils;

import android.os.Handler;
import android.widget.ImageView;

import co.taltevio.hide.me.R;

import java.lang.ref.SoftReference;

import unnamed.AnimationFrameRunnable;

public class AnimationImage {

    public static AnimationImage instance;
    public Handler handler;
    public SoftReference<ImageView> viewRef;
    public boolean running;
    public boolean started;

    public int[] iconIds = {R.drawable.ic_connecting_0, R.drawable.ic_connecting_1, R.drawable.ic_connecting_2, R.drawable.ic_connecting_3};
    public int frameIndex;

    public static SoftReference getViewRef(AnimationImage image) {
        return image.viewRef;
    }

    public static boolean isRunning(AnimationImage image) {
        return image.running;
    }

    public static int advanceFrame(AnimationImage image) {
        return image.nextFrame();
    }

    public static Handler getHandler(AnimationImage image) {
        return image.handler;
    }

    public static boolean setStarted(AnimationImage image, boolean started) {
        image.started = started;
        return started;
    }

    public static synchronized AnimationImage getInstance() {
        if(instance == null) {
            instance = new AnimationImage();
        }
        return instance;
    }

    public synchronized void start(ImageView view) {
        // A second start while running is ignored, even with a different view; stop must run
        // first.
        if(this.started) {
            return;
        }

        this.started = true;
        this.running = true;
        // The Handler uses the calling thread's looper, so start must run on a thread that has
        // one.
        this.handler = new Handler();
        // Starts at -1 so that the first nextFrame returns the first icon.
        this.frameIndex = -1;

        // A SoftReference lets the view be reclaimed under memory pressure, so the runnable must
        // expect an empty reference.
        this.viewRef = new SoftReference(view);

        this.handler.post(frameUpdater);
    }


    public synchronized void stop() {
        this.running = false;
        if(this.handler != null) {
            this.handler.removeCallbacks(frameUpdater);
            this.handler = null;
        }
        if(this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }

        this.started = false;
    }


    /**
     * Advances with wrap-around through the four icons: indices go 0, 1, 2, 3, 0 and so on.
     */
    public final int nextFrame() {
        this.frameIndex++;
        if(this.frameIndex >= this.iconIds.length) {
            this.frameIndex = 0;
        }

        return this.iconIds[this.frameIndex];
    }


    public Runnable frameUpdater = new AnimationFrameRunnable(this);
}
