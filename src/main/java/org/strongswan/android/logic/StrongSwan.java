/*
 * Static holder for an application Context and a configuration activity class. Both are set by
 * initialize, which also starts loading the trusted certificate manager on a thread-pool thread.
 * The getters return null until initialize has run.
 */
package org.strongswan.android.logic;

import android.content.Context;
import android.os.AsyncTask;

public class StrongSwan {

    public static final boolean USE_BYOD = true;
    private static Class mConfigurationActivity = null;
    private static Context mContext = null;

    public static class LoadCertificatesTask
            extends AsyncTask<Void, Void, TrustedCertificateManager> {

        /**
         * The private constructor means only StrongSwan itself starts this task.
         */
        private LoadCertificatesTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public TrustedCertificateManager doInBackground(Void... params) {
            // Runs on the pool thread. The returned manager is handed to onPostExecute, which does
            // nothing with it.
            return TrustedCertificateManager.getInstance().load();
        }

        @Override
        public void onPostExecute(TrustedCertificateManager result) {
        }
    }

    public static void initialize(Context context, Class configurationActivity) {
        mContext = context;
        mConfigurationActivity = configurationActivity;

        // preload certificates in background
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private StrongSwan() {
    }

    public static Class getConfigurationActivity() {
        return mConfigurationActivity;
    }

    public static Context getContext() {
        return mContext;
    }
}
