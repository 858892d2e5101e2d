/*
 * Hosts a WebView that loads either the URL passed in the fragment arguments or license HTML read
 * from assets. While the page loads, the fragment switches between a preloading view, the page and
 * an error message. onCreateView inflates the binding, and onViewCreated then calls
 * configureWebView, which applies the WebView settings, attaches the progress and page clients,
 * starts the load and handles the back key. The lifecycle overrides pause, resume and destroy the
 * WebView along with the fragment. Subclasses can intercept navigation by overriding
 * overrideUrlLoading.
 */
package com.android.vpn.fragments

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.vpn.R
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.databinding.ActionBarBinding
import com.android.vpn.databinding.FragmentWebViewBinding
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BaseWebViewClient
import com.android.vpn.utils.BuildUtil

/**
 * The BaseWebViewFragment for the base functions of WebView
 */
open class BaseWebViewFragment : BaseFragment<FragmentWebViewBinding>() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"

        /**
         * The URL is stored under EXTRA_URL, where configureWebView reads it back; the instance is
         * always a plain BaseWebViewFragment, never a subclass.
         */
        fun getInstance(url: String): Fragment {
            val fragment = BaseWebViewFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must run after onCreateView has set binding; while binding is null, each binding call here
     * is skipped.
     */
    fun configureWebView() {
        //Webview setting
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.builtInZoomControls = true
        binding?.webView?.settings?.displayZoomControls = false
        binding?.webView?.settings?.setSupportZoom(true)
        binding?.webView?.settings?.loadWithOverviewMode = true
        // Don't cache
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        // Don't save form data
        binding?.webView?.settings?.saveFormData = false
        // HTTPS pages may not pull in HTTP subresources.
        binding?.webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding?.webView?.isVerticalScrollBarEnabled = true
        binding?.webView?.isHorizontalScrollBarEnabled = true

        binding?.webView?.settings?.domStorageEnabled = true

        // Progress values from 0 to 100 are copied directly to the progress bar.
        binding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding?.pageLoadProgressBar?.progress = newProgress
            }
        }

        binding?.webView?.webViewClient = object : BaseWebViewClient() {
            // The check URL on TV never counts as a load error
            fun shouldShowLoadError(): Boolean {
                // Apart from the TV check URL, the result is the isLoadError flag inherited from
                // BaseWebViewClient.
                return when {
                    (BuildUtil.isTVBuild() && requireArguments().getString(EXTRA_URL) == getString(R.string.check_url)) -> { false }
                    else -> isLoadError
                }
            }

            override fun onLoadResource(view: WebView, resurl: String) {
                super.onLoadResource(view, resurl)
                // When an error is known and the inherited isFinished flag is set, a resource
                // loading afterwards runs onPageFinished again so the error view is applied.
                if (shouldShowLoadError() && isFinished) {
                    onPageFinished(view, resurl)
                }
            }
            override fun onPageFinished(view: WebView, url: String) {
                // Hide preloading view
                binding?.preloading?.visibility = View.GONE
                // Only this branch chooses between the page and the error view, and the preloading
                // view is hidden first in both cases.
                if (!shouldShowLoadError()) {
                    binding?.errorMessage?.visibility = View.GONE
                    binding?.webView?.visibility = View.VISIBLE
                } else {					// Load error
                    binding?.webView?.visibility = View.GONE
                    binding?.errorMessage?.visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Show preloading view, hide error message and webview
                binding?.webView?.visibility = View.GONE
                binding?.errorMessage?.visibility = View.GONE
                binding?.preloading?.visibility = View.VISIBLE
            }

            // The fragment's hook is asked first; returning true stops the WebView from loading
            // the URL, and false falls through to BaseWebViewClient.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return when {
                    (this@BaseWebViewFragment.overrideUrlLoading(url)) -> true
                    else -> super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        when {
            (arguments != null && requireArguments().containsKey(EXTRA_URL)) -> {
                // The licenses string acts as a marker, not a URL: licenses.txt is loaded from
                // assets as HTML, and an empty page is shown if the read returns null.
                if (requireArguments().getString(EXTRA_URL) == getString(R.string.Common_Licenses)) {
                    val data = requireContext().let { AppUtil.readFromAssets(it, "licenses.txt") } ?: ""
                    binding?.webView?.loadData(data, "text/html", "UTF-8")
                } else {
                    // A null argument value loads an empty string.
                    binding?.webView?.loadUrl(requireArguments().getString(EXTRA_URL) ?: "")
                }
                // When no EXTRA_URL argument exists, nothing is loaded at all.
                Unit
            }
        }

        // OnKeyListener for webview back button
        binding?.webView?.setOnKeyListener { _, keyCode, event ->
            when {
                (keyCode == KeyEvent.KEYCODE_BACK
                        && event.action == KeyEvent.ACTION_UP
                        && binding?.webView?.isFocused == true
                        && binding?.webView?.canGoBack() == true) -> {
                    // Returning true consumes the key; in all other cases false lets the back key
                    // go on to the activity.
                    binding?.webView?.goBack()
                    true
                }
                else -> false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        // The action bar is bound from the same root, so the fragment layout must contain the
        // action bar views; the !! throws if binding is null.
        actionBar = ActionBarBinding.bind(binding?.root!!)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The chrome client is detached before destroy, so later progress callbacks no longer
        // touch the binding.
        binding?.webView?.webChromeClient = null
        binding?.webView?.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        binding?.webView?.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
        // restarts them with resumeTimers.
        binding?.webView?.pauseTimers()
        binding?.webView?.clearFocus()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.resumeTimers()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureWebView()
        updateUI()
        // The action bar stays visible only when the host is TabBarActivity and the build is not
        // for TV.
        if (activity !is TabBarActivity || BuildUtil.isTVBuild()) {
            actionBar?.layout?.visibility = View.GONE
        }

        // OnClickListener for actionbar's back button
        actionBar?.backButton?.setOnClickListener { returnToHomeTab() }
        if (BuildUtil.isTVBuild()) {
            binding?.loadingMsg?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_dark))
        }

        // The host activity's result starts as cancelled until setResult is called with another
        // code.
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Clears the cache including disk files, remembered SSL decisions, find matches, form data and
     * history, then reloads the current page.
     */
    fun reload() {
        binding?.webView?.clearCache(true)
        binding?.webView?.clearSslPreferences()
        binding?.webView?.clearMatches()
        binding?.webView?.clearFormData()
        binding?.webView?.clearHistory()
        binding?.webView?.clearDisappearingChildren()
        binding?.webView?.reload()
    }

    fun loadUrl(url: String) {
        binding?.webView?.loadUrl(url)
    }

    open fun overrideUrlLoading(url: String): Boolean {
        return false
    }

    fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    override fun updateUI() {
        // Default title; subclasses can override updateUI to change it.
        actionBar?.title?.setText(R.string.Action_Upgrade)
    }

    fun returnToHomeTab() {
        (activity as? TabBarActivity)?.selectTab(0)
    }
}
