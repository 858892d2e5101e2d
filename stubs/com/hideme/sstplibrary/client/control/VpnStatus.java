// Stand-in for the SSTP engine library's log control (private library, served by no registry): keeps the
// SSTP log file (SstpVpnService.LOG_FILE) in the directory the app names.
package com.hideme.sstplibrary.client.control;

import android.content.Context;
import android.util.Log;

import com.hideme.sstplibrary.service.SstpVpnService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VpnStatus {
    private static final String TAG = "SSTP";
    private static File logFile;

    public static synchronized void initLogFile(Context context, File logDir) {
        logDir.mkdirs();
        logFile = new File(logDir, SstpVpnService.LOG_FILE);
        log("Log opened by " + context.getPackageName());
    }

    public static synchronized void log(String message) {
        Log.i(TAG, message);
        if (logFile == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + logFile, e);
        }
    }
}
