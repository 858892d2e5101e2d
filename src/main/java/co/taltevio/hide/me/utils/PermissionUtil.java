/*
 * Checks runtime permissions and asks the user for those that are missing. checkPermissions
 * requests only the missing ones and reports whether all were already granted. hasPermissions
 * stops at the first missing permission.
 */
package co.taltevio.hide.me.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.vpn.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	public static void log(String log) {
		LogUtil.INSTANCE.d(log);
	}

	public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
		List<String> permissionsNeeded = new ArrayList<String>();
		for (String s : permissions) {
			// Only permissions not yet granted are collected, so the dialog never asks for ones
			// the user already gave.
			if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				permissionsNeeded.add(s);
			}
		}
		if (!permissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(activity,
					permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
					requestCode);
			// False means a request was sent; the outcome arrives later in the activity's
			// permission result callback under requestCode.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies the list into a new array in the same order; an empty list gives an empty array.
	 */
	public static String[] convert(ArrayList<String> array) {
		String[] res = new String[array.size()];
		for (int i = 0; i < array.size(); i++) {
			res[i] = array.get(i);
		}
		return res;
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		log("Check hasPermissions for android version " + Build.VERSION.SDK_INT);

		// Below API 23, or with a null context or permission array, the method returns true
		// without checking.
		if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
			for (String permission : permissions) {
				log("CheckSelfPermission " + permission);
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					log("Need checkPermission " + permission);
					return false;
				}
			}
		}
		return true;
	}

}
