/*
 * Keeps two flags about the current top-level page load that callers can read while the WebView
 * works. onPageStarted clears both flags, the error callbacks set isLoadError, and onPageFinished
 * sets isFinished. Every override still calls the base WebViewClient method, so subclasses keep
 * the default behaviour.
 */
package com.android.vpn.utils

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Tracks whether the page in the WebView failed to load and whether it has finished. Only errors
 * of the main page count; a failing image or script leaves isLoadError false.
 */
open class BaseWebViewClient : WebViewClient() {

    /**
     * Stays true until the next onPageStarted, so it can still be true after isFinished is set.
     */
    var isLoadError = false
        private set

    var isFinished = false
        private set

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // A new page starts clean.
        isLoadError = false
        isFinished = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        isFinished = true
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The comparison with true makes a null request count as a subresource, which is ignored.
        if (request?.isForMainFrame == true) {
            isLoadError = true
        }
        super.onReceivedError(view, request, error)
    }

    // Older platform versions report main-page errors only through this overload.
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // This overload carries no request, so every error it reports is counted.
        isLoadError = true
        @Suppress("DEPRECATION")
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) {
            isLoadError = true
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }
}
