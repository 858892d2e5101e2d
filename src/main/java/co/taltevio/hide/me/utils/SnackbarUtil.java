/*
 * Shows long-duration snackbars on the activity's content view with a blue background and white
 * text. The int overload resolves the string resource and delegates to the String version. The
 * intent overload also adds a Settings action handled by SnackbarActionListener.
 */
package co.taltevio.hide.me.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import co.taltevio.hide.me.R;

import unnamed.SnackbarActionListener;

public class SnackbarUtil {

	public static void showSnackBar(Activity activity, final String msg) {
		// Anchoring to android.R.id.content places the snackbar in the root view of the activity.
		Snackbar sb = Snackbar.make(
				activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

		int backgroundColor = R.color.blue_base;

		// A missing colour resource skips the remaining styling, and the snackbar is still shown
		// with default colours.
		try {
			View view = sb.getView();
			view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
			TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
			tv.setTextColor(Color.WHITE);
		} catch (Resources.NotFoundException ex) {
		}

		sb.show();
	}

	public static void showSnackBar(Activity activity, final @StringRes int msg) {
		// Resolves the resource ID to text and shows it the same way as the String version.
		SnackbarUtil.showSnackBar(activity, activity.getString(msg));
	}

	public static void showSnackBar(Activity activity, final String msg, final Intent intent) {
		Snackbar sb = Snackbar.make(
				activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

		int backgroundColor = R.color.blue_base;
		try {
			View view = sb.getView();
			view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
			TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
			tv.setTextColor(Color.WHITE);
		} catch (Resources.NotFoundException ex) {
		}

		// The Settings button's click is handled by SnackbarActionListener with this activity and
		// intent.
		sb.setAction(R.string.Common_Settings, new SnackbarActionListener(activity, intent));
		sb.show();
	}
}
