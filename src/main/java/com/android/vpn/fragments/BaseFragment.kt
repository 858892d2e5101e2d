/*
 * Base fragment that holds a view binding, an optional action bar binding and a reusable progress
 * dialog for subclasses, and shows error dialogs. When the view is created it reapplies the locale
 * from AppState and subscribes to the shared BaseViewModel.hideProgress source so the dialog
 * closes when that source emits. showProgress builds the dialog once, sets its message and posts
 * the show through lifecycleScope, optionally closing it after a delay. Bindings are cleared in
 * onDestroyView, so subclasses must not use them after that.
 */
package com.android.vpn.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.BaseActivity
import com.android.vpn.databinding.ActionBarBinding
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment<T : ViewBinding> : Fragment() {
    /**
     * Built lazily by showProgress and never reset to null, so one dialog instance is reused for
     * the fragment's lifetime.
     */
    internal var progressBar: Dialog? = null
    internal var binding: T? = null
    internal var actionBar: ActionBarBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not retained; subclasses must assign new
        // bindings when the view is recreated.
        binding = null
        actionBar = null
    }

    override fun onPause() {
        // Ensures no progress dialog stays visible while the fragment is paused.
        hideProgress()
        super.onPause()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentLocale = AppState.language.locale
        AppUtil.changeLocale(currentLocale, resources)
        // Any emission dismisses this fragment's dialog, whatever value it carries.
        BaseViewModel.hideProgress.observe(this) { hideProgress() }
    }



    open fun updateUI() {
    }
    /**
     * Show Error -> OK button - dismisses the Dialog
     * @param msg - error message to show
     */
    open fun showError(msg: String, showQuit: Boolean = false) {
        // A dialog needs a live activity, so nothing is shown when detached or finishing.
        if(activity!=null && !activity!!.isFinishing) {

            val builder =
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(
                        getString(R.string.Common_OK)
                    ) { di: DialogInterface, _ -> di.dismiss() }

            if (showQuit) {
                builder.setNegativeButton(getString(R.string.Action_Quit)) { di: DialogInterface, _ ->  quitAppFromDialog(di); }
            }

            builder.show()
        }
    }

    private fun quitAppFromDialog(di: DialogInterface) {
        val act = activity
        // Quitting happens only for a BaseActivity host; the dialog is dismissed either way.
        if(act is BaseActivity<*>) {
            act.quitApp()
        }
        di.dismiss()
    }

    /**
     * Shows progressBar
     *
     * @param progressMessage - String to be shown with the progressBar
     */
    @JvmOverloads
    open fun showProgress(progressMessage: String = getString(R.string.MainPage_Loading), autoDismiss: Boolean = false) {
        if (progressBar == null) {
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setView(R.layout.progress)
            progressBar = dialogBuilder.create()
            if (!BuildUtil.isAndroidTV(MyApplication.get())) {
                // Limit the dialog to 70% of the visible display width
                val onLayoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                        val r = Rect()
                        val window = progressBar?.window
                        v.getWindowVisibleDisplayFrame(r)
                        // Example: a 1080 px visible frame gives a 756 px limit, so a 900 px wide
                        // dialog is resized to 756 px while keeping its height.
                        val width: Float = r.width() * 0.7f
                        if (v.width > width && window != null) {
                            window.setLayout(width.toInt(), window.attributes.height)
                        }
                    }
                progressBar?.window?.decorView?.addOnLayoutChangeListener(onLayoutChangeListener)
            }
        }
        // The text is updated even if the dialog is already showing, so repeated calls change the
        // message in place.
        val progressMsg: TextView? = progressBar?.findViewById(R.id.loading_msg)
        progressMsg?.text = progressMessage

        if (activity != null && !activity!!.isFinishing) {
            // The show is queued only when the dialog is not already visible.
            if (progressBar?.isShowing != true) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showProgressDialog(progressMessage, autoDismiss)
                }
            }
        }
    }

    private fun showProgressDialog(progressMessage: String, autoDismiss: Boolean) {
        // Checked again because the activity may finish between queuing and running.
        if (activity != null && !requireActivity().isFinishing) {
            progressBar?.show()
            if (autoDismiss) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Waits 20 seconds, then dismisses whatever dialog is showing at that moment;
                    // lifecycleScope cancels this wait if the fragment is destroyed first.
                    delay(20000)
                    hideProgress()
                }
            }
        }
    }

    /**
     * Hides an existing progressBar
     */
    open fun hideProgress(){
        // Does nothing if the dialog was never built; the instance stays available for reuse.
        progressBar?.dismiss()
    }

    companion object

}
