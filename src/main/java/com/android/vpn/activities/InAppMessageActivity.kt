/*
 * Shows a message's in-app payload on its own screen. present preloads the background picture,
 * then starts this activity with the message under the "MESSAGE" extra. The initViews and
 * parseBody overrides work on the inherited message and binding: the first wires the close and
 * delete buttons and loads the background, and the second rebuilds the container from the
 * payload's content list. Each known content type becomes a styled view, and unknown types are
 * dropped. When nothing was built and a fallback URL exists, a single fallback button takes their
 * place.
 */
package com.android.vpn.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.vpn.databinding.ActivityInappMessageBinding
import com.android.vpn.models.responses.Content
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.views.AppButton
import com.android.vpn.views.AppTextView
import com.android.vpn.views.tooltip.TooltipUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Shows a message with an in-app payload: its background image and its content items (texts, link
 * buttons and buy buttons) one below the other. A message with nothing this screen can show gets
 * the fallback button, which opens the fallback URL.
 */
class InAppMessageActivity : GeneralMessageActivity() {

    companion object {
        /**
         * Loads the message's background into placeholder first, so the picture is cached when the
         * message opens. The message opens whether or not the picture could be loaded.
         */
        fun present(placeholder: ImageView, activity: TabBarActivity, message: MessageResponse) {
            val intent = Intent(activity, InAppMessageActivity::class.java)
            intent.putExtra("MESSAGE", message)
            // With no background path there is nothing to preload, so the screen opens at once.
            val bgPath = message.inAppPayload?.bgPath
            if (bgPath.isNullOrEmpty()) {
                activity.startActivity(intent)
                return
            }
            // Both callbacks open the screen, so a failed download only loses the warm cache.
            // Picasso calls back on the main thread once the request ends, and by then the
            // launching activity may be finishing.
            Picasso.get().load(bgPath).into(placeholder, object : Callback {
                override fun onSuccess() {
                    open()
                }

                override fun onError(e: Exception?) {
                    open()
                }

                private fun open() {
                    // A launch from a finishing or destroyed activity is skipped, and the message
                    // then does not open at all.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.startActivity(intent)
                    }
                }
            })
        }
    }

    override fun initViews() {
        // A binding of another type leaves the screen unwired; nothing here throws.
        val binding = binding as? ActivityInappMessageBinding ?: return

        binding.closeButton.setOnClickListener { finish() }

        // Deleting is offered only when the message allows it.
        if (message?.canDelete == true) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener { deleteMessage() }
        } else {
            binding.deleteButton.visibility = View.GONE
        }

        val bgPath = message?.inAppPayload?.bgPath
        // This is the same path present loaded into its placeholder, so this load can be served
        // from Picasso's cache.
        if (!bgPath.isNullOrEmpty()) {
            Picasso.get().load(bgPath).into(binding.imageView)
        }
    }

    override fun parseBody() {
        val binding = binding as? ActivityInappMessageBinding ?: return
        val payload = message?.inAppPayload ?: return

        // Clearing first keeps a repeated call from stacking a second copy of the content.
        binding.container.removeAllViews()
        // Null items are skipped and the rest keep their list order. Type strings must match
        // exactly, case included: "Text" falls to else and adds nothing.
        payload.content?.filterNotNull()?.forEach { content ->
            val view = when (content.type) {
                "text" -> buildText(content)
                "urlButton" -> buildButton(content) { openUrl(content.url) }
                "buyButton" -> buildButton(content) { SecondUpgradeActivity.openUpgrade(this, true) }
                else -> null
            }
            view?.let { addToContainer(binding, it) }
        }

        // The fallback appears only when no item produced a view, e.g. for content that is null,
        // empty or made only of unknown types. With no fallback URL as well, the container stays
        // empty.
        if (binding.container.childCount == 0 && !payload.fallbackUrl.isNullOrEmpty()) {
            val fallback = AppButton(this)
            // The URL itself becomes the label when no button text is given.
            fallback.text = payload.fallbackButton ?: payload.fallbackUrl
            fallback.setOnClickListener { openUrl(payload.fallbackUrl) }
            addToContainer(binding, fallback)
        }
    }

    private fun buildText(content: Content): TextView {
        val textView = AppTextView(this)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        applyTextStyle(textView, content)
        // Only "bold", in any letter case, adds weight; any other value or null keeps the default
        // typeface.
        if (content.weight.equals("bold", ignoreCase = true)) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
        return textView
    }

    private fun buildButton(content: Content, onClick: () -> Unit): TextView {
        val button = AppButton(this)
        applyTextStyle(button, content)
        // Only buttons use bgColor; text items ignore it.
        parseColor(content.bgColor)?.let { button.setBackgroundColor(it) }
        button.setOnClickListener { onClick() }
        return button
    }

    private fun applyTextStyle(textView: TextView, content: Content) {
        textView.text = content.content
        parseColor(content.color)?.let { textView.setTextColor(it) }
        // Sizes are taken as sp, so they scale with the user's font setting; a null size keeps the
        // view's default.
        content.textSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
    }

    private fun addToContainer(binding: ActivityInappMessageBinding, view: View) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Every view gets the same 10 dp gap above it, the first one included.
        params.topMargin = TooltipUtils.pxFromDp(10f).toInt()
        binding.container.addView(view, params)
    }

    // A missing or malformed colour leaves the view's own colour.
    private fun parseColor(value: String?): Int? {
        if (value.isNullOrEmpty()) return null
        return try {
            // For example, "#FF0000" gives opaque red and "red" is an accepted name, while "#F00"
            // throws and comes back as null.
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        // Any failure to start a viewer, such as no app handling the URL, is swallowed, and the
        // tap does nothing.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ignored: Exception) {
        }
    }
}
