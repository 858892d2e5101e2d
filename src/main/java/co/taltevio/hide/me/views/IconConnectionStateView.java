/*
 * Image view that shows the VPN connection state as an icon, using the shared AnimationImage
 * instance for the in-between states. changeState picks the icon from the state and a
 * no-connection flag. animateIcon and startAnimationIfDisconnected start the animation unless the
 * VPN is connected, and onPause stops it.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ConnectionState;
import co.taltevio.hide.me.utils.AnimationImage;

import unnamed.AnimationRunnable;

public class IconConnectionStateView extends AppCompatImageView {


    public IconConnectionStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconConnectionStateView(Context context) {
        super(context);
    }

    public IconConnectionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void animateIcon(IconConnectionStateView connectionStateView) {
        connectionStateView.startAnimationIfDisconnected();
    }

    public final void startAnimationIfDisconnected() {
        if (!HideMeApplication.isVpnConnected()) {
            AnimationImage.getInstance().start(this);
        }
    }

    public void changeState(ConnectionState newState, boolean noConnection) {
        clearAnimation();

        // A true noConnection overrides the state: the no-connection icon is shown whatever
        // newState is.
        if (!noConnection) {
            switch (newState) {
                case CONNECTING:
                case DISCONNECTING: {
                    // Connecting and disconnecting pass the animation to a runnable posted to this
                    // view, so it runs on a later turn of the UI thread rather than inside this
                    // call.
                    post(new AnimationRunnable(this));
                    break;
                }
                case CONNECTED: {
                    AnimationImage.getInstance().stop();
                    setImageResource(R.drawable.ic_connected);
                    break;
                }
                case DISCONNECTED:
                case NO_BANDWIDTH: {
                    AnimationImage.getInstance().stop();
                    setImageResource(R.drawable.ic_disconnected);
                    break;
                }
                default:
                    // Any state outside the listed ones throws, so a new ConnectionState value
                    // needs its own case here.
                    throw new UnsupportedOperationException("Undefined ConnectionState " + newState);
            }
        } else {
            AnimationImage.getInstance().stop();
            setImageResource(R.drawable.ic_no_connection);
        }
    }

    public void onPause() {
        AnimationImage.getInstance().stop();
    }
}
