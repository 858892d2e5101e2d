/*
 * Collects static helpers for the app's UI and system glue: mapping server error codes to messages
 * and retry dialogs, sending broadcasts and widget refreshes, switching locale, formatting traffic
 * amounts, and small checks such as email validation and version lookup. The dialog and error
 * helpers draw on HideMeApplication.currentActivity, so it must be set when they run, while the
 * rest take a Context from the caller. checkErrorCode, getErrorMessage and showAlertWithCountDown
 * key off the same five codes and must be changed together.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.widgets.ConnectionToggleWidgetProvider;
import co.taltevio.hide.me.widgets.ConnectionToggleWithSettingsWidgetProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import unnamed.DismissClickListener;
import unnamed.RetryCountDownTimer;
import unnamed.UpdateClickListener;

public class Util {

    /**
     * Shared by getRepresentationTraffic and built once when the class loads.
     */
    public static NumberFormat numberFormat = getFormat();

    /**
     * 504 shares the code_502 message, and any code outside the five gives an empty string.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 410:
                return HideMeApplication.currentActivity.getResources().getString(R.string.code_410);
            case 502:
                return HideMeApplication.currentActivity.getResources().getString(R.string.code_502);
            case 503:
                return HideMeApplication.currentActivity.getResources().getString(R.string.code_503);
            case 504:
                return HideMeApplication.currentActivity.getResources().getString(R.string.code_502);
            case 500:
                return HideMeApplication.currentActivity.getResources().getString(R.string.code_500);
        }
        return "";
    }

    /**
     * true exactly for the codes getErrorMessage maps to a message.
     */
    public static boolean checkErrorCode(int errorCode) {
        switch (errorCode) {
            case 410:
            case 502:
            case 503:
            case 504:
            case 500:
                return true;
        }
        return false;
    }

    public static void broadcastAction(Context mContext, String action) {
        broadcastAction(mContext, action, null);
    }

    /**
     * Extras are copied as String values, and a null map sends the bare action; the intent names
     * no component or package, so any receiver registered for the action can get it.
     */
    public static void broadcastAction(Context context, String action, Map<String, String> extras) {
        LogUtil.d("sendBroadcast message " + action);
        Intent intent = new Intent(action);
        if (extras != null) {
            Iterator<String> extrasIterator = extras.keySet().iterator();
            while (extrasIterator.hasNext()) {
                String key = extrasIterator.next();
                String value = extras.get(key);
                intent.putExtra(key, value);
            }
        }
        context.sendBroadcast(intent);
    }

    public static void changeLocale(String country, Resources resources) {
        Locale locale = new Locale(country);
        // Sets the process default as well as the passed Resources, so later Locale.getDefault
        // calls see the new locale too.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static NumberFormat getFormat() {
        // The English locale keeps a dot as decimal separator whatever the device locale, and at
        // most one fraction digit is shown.
        NumberFormat format = DecimalFormat.getInstance(new Locale("en"));
        format.setMaximumFractionDigits(1);
        return format;
    }

    /**
     * traffic is in megabytes: 512 gives 512 with the MB suffix, 1536 gives 1.5 with GB, 1100
     * gives 1.1 since 1100/1024 is about 1.07, and 1024 gives 1 with no fraction.
     */
    public static String getRepresentationTraffic(Context mContext, int traffic) {
        String trafficStr;
        if (traffic < 1024) {
            trafficStr = String.format("%s%s", traffic, mContext.getString(R.string.TrafficRuler_MB));
        } else {
            float value = (float) traffic / 1024;
            trafficStr = String.format("%s%s", numberFormat.format(value), mContext.getString(R.string.TrafficRuler_GB));
        }
        return trafficStr;
    }

    public static String getVersion(Context mContext) {
        String version = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isEmailValid(final String email) {
        // null and empty strings are rejected before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setCustomFont(TextView textView, Context context, AttributeSet attrs) {
        Typeface tf = null;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppButton);
        // Index 0 is the first attribute in the AppButton styleable, read as a file name under the
        // assets fonts folder.
        String fontName = ta.getString(0);

        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        } catch (Exception e) {
            Log.e("", "Unable to load typeface: " + e.getMessage());
        }

        // If loading failed tf is still null, which puts the default typeface back on the view.
        textView.setTypeface(tf);
        // The TypedArray must be recycled after its last read.
        ta.recycle();
    }

    public static AlertDialog showAlertWithCountDown(int errorCode, final View.OnClickListener clickListener) {
        String message = getErrorMessage(errorCode);
        AlertDialog.Builder builder = new AlertDialog.Builder(HideMeApplication.currentActivity);
        final LayoutInflater inflater = HideMeApplication.currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_retry, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.tvMessage)).setText(message);
        final Button btnRetry = (Button) dialogView.findViewById(R.id.btnRetry);
        // 410 turns the dialog into a non-cancelable update prompt, unless BuildUtil reports no
        // store, in which case the button gets the caller's listener as for every other code.
        if (errorCode == 410 && !BuildUtil.isNoPlayStore()) {
            builder.setCancelable(false);
            btnRetry.setText(R.string.update);
            btnRetry.setEnabled(true);
            btnRetry.setOnClickListener(new UpdateClickListener());
        } else {
            btnRetry.setOnClickListener(clickListener);
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The four retry codes each get a RetryCountDownTimer of 10000 ms total with 1000 ms steps
        // on the retry button, started after the dialog is shown; 410 gets none.
        if (errorCode == 500) {
            RetryCountDownTimer countDownTimer = new RetryCountDownTimer(10000L, 1000L, btnRetry);
            countDownTimer.start();
        } else if (errorCode == 502) {
            RetryCountDownTimer countDownTimer = new RetryCountDownTimer(10000L, 1000L, btnRetry);
            countDownTimer.start();
        } else if (errorCode == 503) {
            RetryCountDownTimer countDownTimer = new RetryCountDownTimer(10000L, 1000L, btnRetry);
            countDownTimer.start();
        } else if (errorCode == 504) {
            RetryCountDownTimer countDownTimer = new RetryCountDownTimer(10000L, 1000L, btnRetry);
            countDownTimer.start();
        }
        // Returned so the caller can dismiss it.
        return alertDialog;
    }

    public static void showError(String message) {
        // A cancelable dialog titled with the app name whose only button uses
        // DismissClickListener.
        new AlertDialog.Builder(HideMeApplication.currentActivity).setTitle(HideMeApplication.currentActivity.
                getString(R.string.app_name)).setMessage(message).setCancelable(true).setPositiveButton(
                HideMeApplication.currentActivity.getString(R.string.Common_OK),
                new DismissClickListener()).show();
    }

    public static void updateWidgets(Context context, boolean isVpnConnected) {
        // Each provider class gets its own explicit broadcast, so only these two widget receivers
        // see the refresh_action intent and its isVpnConnected extra.
        for (Class clazz : new Class[]{ConnectionToggleWidgetProvider.class, ConnectionToggleWithSettingsWidgetProvider.class}) {
            Intent updateWidgetIntent = new Intent(context, clazz).
                    putExtra("isVpnConnected", isVpnConnected);
            updateWidgetIntent.setAction("refresh_action");
            context.sendBroadcast(updateWidgetIntent);
        }
    }


}
