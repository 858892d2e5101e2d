/*
 * Builds view intents for a store listing and opens the market-scheme one, falling back to the web
 * page.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Helper to navigate from the application to another app's activity.
 */

public class ViewNavigator {


    public static Intent marketIntent() {
        Uri uri = Uri.parse("market://details?id=hideme.android.vpn");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        addRateAppFlags(intent);
        return intent;
    }

    public static Intent webIntent() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=hideme.android.vpn");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        addRateAppFlags(intent);
        return intent;
    }

    public static void addRateAppFlags(Intent intent) {
        // NO_HISTORY keeps the store screen off the back stack once left; Lollipop and later add
        // NEW_DOCUMENT so it opens as its own document, and earlier versions get
        // CLEAR_WHEN_TASK_RESET.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    }
    public static void goToRateApp(Context context) {
        try {
            context.startActivity(marketIntent());
        } catch (Exception anfe) {
            context.startActivity(webIntent());
        }
    }
}
