package org.strongswan.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Contains helpers to work with log file.
 *
 */
public final class LogUtil {
    private static final String TAG = LogUtil.class.getName();

    /**
     * Checks if log file contains some text.
     *
     * @param text Text to search. It is case sensitive.
     * @return true if log contains text, false otherwise.
     */
    public static boolean contains(Context context, String text) {
        // Stays false when the file is missing or unreadable, since every exception is only
        // logged.
        boolean result = false;

        try {
            final File file = new File(context.getFilesDir(), "HideMe.log");
            final FileInputStream in = new FileInputStream(file);

            // Decodes with the platform default charset.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // Matches within a single line only and stops at the first hit; text split across a
            // line break is not found.
            while ((line = reader.readLine()) != null) {
                if (line.contains(text)) {
                    result = true;
                    break;
                }
            }
            in.close();
        } catch (final Exception e) {
            Log.e(TAG, "Reading log error", e);
        }

        return result;
    }
}
