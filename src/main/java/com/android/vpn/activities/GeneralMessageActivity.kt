/*
 * Shows one message, passed in the intent extra "MESSAGE", as HTML in a WebView, and lets the user
 * delete it. onCreate chooses the layout by runtime type, reports the message as opened, then runs
 * initViews, observeMessageDeleted and parseBody in that order. InAppMessageActivity overrides
 * these hooks. The base versions cast the binding to ActivityGeneralMessageBinding, so they leave
 * the WebView alone under the in-app layout. Deleting runs from a confirm dialog to the view
 * model, and the shared messageDeleted result either closes the screen or shows an error.
 */
package com.android.vpn.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.android.vpn.R
import com.android.vpn.databinding.ActivityGeneralMessageBinding
import com.android.vpn.databinding.ActivityInappMessageBinding
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.viewmodels.MessagesViewModel
import org.kefirsf.bb.BBProcessorFactory

open class GeneralMessageActivity : BaseActivity<ViewBinding>() {
  var message: MessageResponse? = null

  var messagesViewModel: MessagesViewModel? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The subclass check decides the layout, so one onCreate serves both activities.
    binding = if (this is InAppMessageActivity) {
      ActivityInappMessageBinding.inflate(layoutInflater)
    } else {
      ActivityGeneralMessageBinding.inflate(layoutInflater)
    }
    setContentView(binding!!.root)

    bindViews(binding!!.root)

    // A missing or wrong-typed extra gives null, and the ids below then fall back to "".
    message = intent.getSerializableExtra("MESSAGE") as? MessageResponse

    messagesViewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)

    // Reported on every open, while markAsOpened runs only when isOpened is not true, and a null
    // flag counts as unopened.
    messagesViewModel?.messageAutoOpened(message?.id ?: "")

    if (message?.isOpened != true) {
      messagesViewModel?.markAsOpened(message?.id ?: "")
    }

    initViews()
    observeMessageDeleted()

    parseBody()
  }

  internal open fun initViews() {
    // Under the in-app layout this cast yields null, so every WebView call below is skipped.
    val binding = binding as? ActivityGeneralMessageBinding

    binding?.webView?.settings?.javaScriptEnabled = true
    binding?.webView?.settings?.displayZoomControls = false
    binding?.webView?.settings?.builtInZoomControls = true

    binding?.webView?.webViewClient = object : WebViewClient() {
      // Hands each link tap to an external ACTION_VIEW app and returns true so the WebView does
      // not load it. If startActivity throws, for example when no app can handle the link, the
      // exception is swallowed and false lets the WebView load it.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        try {
          request?.url?.let { uri ->
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            return true
          }
        } catch (ignored: Exception) {
        }

        return false
      }

      // The String overload is the one older Android versions call, and it behaves the same way.
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        try {
          url?.let { u ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(u))
            startActivity(intent)
            return true
          }
        } catch (ignored: Exception) {
        }

        return false
      }
    }

    binding?.webView?.isHorizontalScrollBarEnabled = false
    binding?.webView?.isVerticalScrollBarEnabled = false
    binding?.webView?.webChromeClient = WebChromeClient()
    binding?.webView?.setBackgroundColor(Color.TRANSPARENT)

    // The delete button appears only when canDelete is exactly true.
    if (message?.canDelete == true) {
      val actionBarBinding = actionBar

      actionBarBinding?.actionButton?.typeface =
        Typeface.createFromAsset(assets, "fonts/FontAwesome-Messages.ttf")
      actionBarBinding?.actionButton?.text = "\uE801"
      actionBarBinding?.actionButton?.visibility = View.VISIBLE
      actionBarBinding?.actionButton?.setOnClickListener {
        deleteMessage()
      }
    }

    actionBar?.backButton?.setOnClickListener {
      finish()
    }

    actionBar?.title?.text = message?.title
  }

  internal open fun parseBody() {
    // Any failure while building or loading the body is swallowed, and the WebView then shows
    // nothing.
    try {
      val binding = binding as? ActivityGeneralMessageBinding
      val processor = BBProcessorFactory.getInstance().create()
      // For type "ga1" the body is BBCode, and its LINK tags are renamed case-insensitively to URL
      // so the processor turns them into links. For example, "[link=x]y[/LINK]" becomes
      // "[URL=x]y[/URL]". The result is placed after a styled div. Bodies of other types are
      // loaded as HTML unchanged.
      val body =
        if (message?.type == "ga1") {
          "<div style=\"font-size:15; font-family: 'Helvetica Neue';\">" +
              processor.process(message?.gaPayload?.body?.replace("[LINK", "[URL", true)?.replace("[/LINK]", "[/URL]", true) ?: "")
        } else {
          message?.gaPayload?.body ?: ""
        }

      binding?.webView?.loadDataWithBaseURL(null, body, "text/html", "utf-8", null)
    } catch (ignored: Exception) {
    }
  }

  private fun observeMessageDeleted() {
    // messageDeleted is reached through the class, so the result of a deletion is shared. The
    // progress is hidden in both cases.
    MessagesViewModel.messageDeleted.observe(this) {
      hideProgress()

      if (it == true) {
        finish()
      } else {
        showError(getString(R.string.Message_CreateUserUnableToProcessError))
      }
    }
  }

  internal fun deleteMessage() {
    // "No" only dismisses the dialog. "Yes" shows progress, which stays up until the deletion
    // observer fires.
    AlertDialog.Builder(this)
      .setTitle(R.string.Common_Delete)
      .setMessage(R.string.DeleteMessage_Prompt)
      .setNegativeButton(R.string.Common_No) { di, _ -> di.dismiss() }
      .setPositiveButton(R.string.Common_Yes) { _, _ ->
        showProgress()
        messagesViewModel?.deleteMessage(message?.id ?: "")
      }
      .create()
      .show()
  }
}
