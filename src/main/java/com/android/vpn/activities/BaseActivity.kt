/*
 * Gives every activity in the app shared lifecycle handling: phones are locked to portrait, the
 * status bar is coloured, the resumed activity is recorded in MyApplication, and quitting kills
 * the process. It also manages one reusable progress dialog and error dialogs, plus a debug header
 * that shares log files. The activityAlive flag, set between onCreate and onDestroy, stops any
 * dialog being shown on a dead window. showProgress stores a minimum-visible deadline in
 * disconnectDismissTime, and hideProgress keeps postponing itself until that deadline has passed.
 */
package com.android.vpn.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.databinding.ActionBarBinding
import com.android.vpn.databinding.DebugHeaderBinding
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import com.hideme.sstplibrary.service.SstpVpnService
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    companion object {
        /**
         * Milliseconds (20 s) after which showProgress with autoDismiss calls hideProgress on its
         * own.
         */
        const val HIDE_PROGRESS_LIMIT = 20000
        /**
         * Minimum time in milliseconds that the disconnecting message stays on screen.
         */
        const val DISCONNECT_PROGRESS_HARDCODED_LAG = 2000L
    }

    /**
     * Set only by quitApp; onDestroy then kills the process.
     */
    private var quitting = false
    /**
     * Holds only the delayed hideProgress retry, so a new retry can cancel the previous one; the
     * auto-dismiss coroutine from showProgress is not stored here.
     */
    private var progressJob: Job? = null
    internal var progressBar: Dialog? = null
    private var activityAlive = false

    private var debugHeaderBinding: DebugHeaderBinding? = null
    /**
     * Binds the optional included layouts; if binding the debug header throws, actionBar is not
     * bound either, because its bind comes after it in the same try.
     */
    internal fun bindViews(view: View) {
        try {
            debugHeaderBinding = DebugHeaderBinding.bind(view)
            actionBar = ActionBarBinding.bind(view)
        } catch (ignored: Exception) {
        }
    }

    internal var actionBar: ActionBarBinding? = null
    internal var binding: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only phones are locked to portrait; TV, tablets and the two named activities keep their
        // orientation.
        if (!BuildUtil.isAndroidTV(this) && this !is WidgetVpnConnectActivity && this !is AutoConnectAlertActivity && !AppUtil.isTablet(
                this
            )
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        quitting = false
        // statusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag must precede applyStatusBarColor.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        applyStatusBarColor(R.color.blue_dark)
        activityAlive = true
    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points here, since a newer activity may
        // already have replaced it in its own onResume.
        if (MyApplication.topActivity?.get() === this) {
            MyApplication.topActivity?.clear()
        }
        super.onDestroy()
        progressJob?.cancel()
        activityAlive = false
        binding = null
        actionBar = null
        debugHeaderBinding = null
        // Runs after super.onDestroy and the teardown, so the finish started by quitApp completes
        // before the process dies.
        if (quitting) Process.killProcess(Process.myPid())
    }

    override fun onPause() {
        // The dialog is dismissed but not nulled, so a later showProgress reuses and re-shows the
        // same instance.
        progressBar?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MyApplication.topActivity = WeakReference(this)
        DataUtil.appRunning(true)
        // The debug header, with its send-logs button, stays visible only in diagnostics builds.
        if (!BuildUtil.isDiagnostics()) debugHeaderBinding?.debugHeader?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        debugHeaderBinding?.sendLogsButton?.setOnClickListener { _: View -> showDebugPrompt() }
    }

    /**
     * The VPN is stopped and the cache cleared before finish(), because setting quitting makes
     * onDestroy kill the process.
     */
    fun quitApp() {
        if (MyApplication.isVpnConnected) VpnManagerService.stopVpnService(this)
        CacheModule.clearCache()
        quitting = true
        DataUtil.appRunning(false)
        finish()
    }

    open fun showError(msg: String, showQuit: Boolean = false) {
        // Skipped when the activity is finishing or already destroyed, because showing an
        // AlertDialog then would fail.
        if (!isFinishing && activityAlive) {
            val b = AlertDialog.Builder(this)
            b.setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.Common_OK)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            if (showQuit) {
                b.setNegativeButton(getString(R.string.Action_Quit)) { dialog: DialogInterface, _: Int ->
                    quitApp()
                    dialog.dismiss()
                }
            }
            b.show()
        }
    }

    @JvmOverloads
    open fun showProgress(
        progressMessage: String = getString(R.string.MainPage_Loading),
        autoDismiss: Boolean = true
    ) {
        // The dialog is built lazily and reused until hideProgress sets progressBar back to null.
        if (progressBar == null) {
            val builder = AlertDialog.Builder(this)
            builder.setView(R.layout.progress)
            progressBar = builder.create()
            // Keep the progress dialog no wider than 70% of the visible screen width
            if (!BuildUtil.isAndroidTV(MyApplication.get())) progressBar?.window?.decorView?.addOnLayoutChangeListener { view: View, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
                val r = Rect()
                // Example: a 1080-px visible frame gives a threshold of 756, so a 900-px-wide
                // dialog is narrowed to 756 and keeps its height.
                val window = progressBar?.window
                view.getWindowVisibleDisplayFrame(r)
                val threshold = r.width() * 0.7f
                if (view.width > threshold && window != null) {
                    window.setLayout(threshold.toInt(), window.attributes.height)
                }
            }
        }
        // While the dialog is already showing, a repeated call changes neither its message nor its
        // timers.
        if (!isFinishing && progressBar?.isShowing != true && activityAlive) {
            // Keep the disconnect progress visible for a minimum time
            if (getString(R.string.MainForm_ConnectionState_Disconnecting) == progressMessage) {
                // Example: at uptime 50000 the deadline becomes 52000, and hideProgress will not
                // dismiss before then.
                disconnectDismissTime = SystemClock.uptimeMillis() + DISCONNECT_PROGRESS_HARDCODED_LAG
            }
            progressBar?.show()
            // The text is set after show(), once the dialog's layout is inflated and loading_msg
            // can be found.
            progressBar?.findViewById<TextView>(R.id.loading_msg)?.text = progressMessage
            if (autoDismiss) {
                // After 20 s this calls hideProgress, which still honours any disconnect deadline.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay((HIDE_PROGRESS_LIMIT).toLong())
                    hideProgress()
                }
            }
        }
    }

    open fun hideProgress() {
        if (progressBar != null && activityAlive && !isFinishing) {
            // Example: deadline 52000 and now 51000 give a delay of 1100; the extra 100 ms makes
            // the retry land past the deadline and reach the dismiss branch.
            if (disconnectDismissTime > 0 && disconnectDismissTime > SystemClock.uptimeMillis()) {
                val delay = (disconnectDismissTime - SystemClock.uptimeMillis()) + 100
                // Cancelling first keeps at most one pending retry.
                progressJob?.cancel()
                progressJob = lifecycleScope.launch(Dispatchers.Main) {
                    delay(delay)
                    hideProgress()
                }
            } else {
                // The deadline is reset so that the next ordinary progress dialog can be hidden at
                // once.
                disconnectDismissTime = -1
                progressBar?.dismiss()
                progressBar = null
                progressJob?.cancel()
            }
        }
    }


    /**
     * Uptime in milliseconds before which hideProgress only schedules a retry; -1 means there is
     * no minimum.
     */
    var disconnectDismissTime = -1L

    /**
     * Builds a multi-file send intent addressed to the support email, attaching only the log files
     * that exist, then opens a chooser for it.
     */
    private fun shareLogs() {
        val fileLocation = File(MyApplication.get().filesDir, "HideMe.log")
        val ovpnLocation = File(MyApplication.get().filesDir, "OpenVpn.log")
        val sstpFileLocation = File(MyApplication.get().filesDir, SstpVpnService.LOG_FILE)
        // These files are collected synchronously before the intent is built; the logger is
        // reinitialised at the end.
        val pendingLogs = AppLogger.processPendingLogsStopAndGetLogFilesSync()
        val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App logs")
        val fileUris = mutableListOf<Uri>()
        if (fileLocation.exists()) fileUris.add(
            FileProvider.getUriForFile(
                this, "hideme.android.vpn.fileprovider", fileLocation
            )
        )
        if (ovpnLocation.exists()) fileUris.add(
            FileProvider.getUriForFile(
                this, "hideme.android.vpn.fileprovider", ovpnLocation
            )
        )
        if (sstpFileLocation.exists()) fileUris.add(
            FileProvider.getUriForFile(
                this, "hideme.android.vpn.fileprovider", sstpFileLocation
            )
        )
        for (pendingLog in pendingLogs) {
            // Missing or empty pending log files are left out of the attachments.
            if (pendingLog.exists() && pendingLog.length() > 0) {
                fileUris.add(FileProvider.getUriForFile(this, "hideme.android.vpn.fileprovider", pendingLog))
            }
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(fileUris))
        // The chooser intent is resolved here so that every candidate package can be granted read
        // access to each URI before the chooser opens.
        val resInfoList =
            packageManager.queryIntentActivities(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.send_logfile)
                ), PackageManager.MATCH_DEFAULT_ONLY
            )
        // Let every app that can receive the chooser read the attached log files
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            fileUris.forEach {
                grantUriPermission(
                    packageName,
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        startActivity(
            Intent.createChooser(
                emailIntent, getString(R.string.send_logfile)
            )
        )
        try {
            // An IOException while reinitialising is only printed, because the chooser has already
            // been started.
            AppLogger.reinitAndroidLogger()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation before sharing; Cancel does nothing.
     */
    private fun showDebugPrompt() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.DebugPrompt))
            .setPositiveButton(R.string.Common_OK) { _: DialogInterface, _: Int ->
                shareLogs()
            }
            .setNegativeButton(R.string.Common_Cancel) { _: DialogInterface, _: Int -> }
            .show()
    }

    /**
     * After 200 ms resets the dialog message to the default loading text; it does nothing if no
     * dialog exists or the activity is gone.
     */
    fun setProgressText() {
        lifecycleScope.launch(Dispatchers.Default) {
            delay(200)
            // The view is updated on the main thread, because the coroutine waits on
            // Dispatchers.Default.
            if (activityAlive) withContext(Dispatchers.Main) {
                progressBar?.findViewById<TextView>(R.id.loading_msg)?.text =
                    getString(R.string.MainPage_Loading)
            }
        }
    }

    /**
     * Window.statusBarColor is deprecated on newer platform levels, so the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    fun applyStatusBarColor(@ColorRes res: Int) {
        window?.statusBarColor = ContextCompat.getColor(this, res)
    }
}
