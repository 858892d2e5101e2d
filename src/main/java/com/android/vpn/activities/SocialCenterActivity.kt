/*
 * A screen with social-network shortcut fields and a search box. Tapping a field opens its page
 * through openLink. Typing at least three characters asks the view model for suggestions; the view
 * model publishes them as LiveData, which observeSuggestions turns into a fresh adapter and
 * drop-down. Pressing Go or Done opens a web search for the typed text. onCreate must assign
 * binding and viewModel before the setup calls, since those calls go through nullable references
 * and silently do nothing if they are unset.
 */
package com.android.vpn.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.R
import com.android.vpn.adapters.StartpageSpinnerAdapter
import com.android.vpn.databinding.ActivitySocialCenterBinding
import com.android.vpn.viewmodels.StartpageViewModel
import com.android.vpn.views.showCustomToast
import okhttp3.HttpUrl.Companion.toHttpUrl

class SocialCenterActivity : BaseActivity<ActivitySocialCenterBinding>() {

    private var viewModel: StartpageViewModel? = null

    private var suggestionsAdapter: StartpageSpinnerAdapter? = null

    /**
     * Reads the field's current text rather than the callback argument. Short input closes the
     * list and requests nothing: "ab" dismisses the drop-down, while "abc" calls getSuggestions.
     */
    private var startPageTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val query = binding?.startPageInput?.text?.toString()

            if (query.isNullOrEmpty() || query.length < 3) {
                binding?.startPageInput?.dismissDropDown()
                return
            }

            viewModel?.getSuggestions(query)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before bindViews and the setup helpers, which all reach views through binding.
        binding = ActivitySocialCenterBinding.inflate(layoutInflater)

        setContentView(binding!!.root)
        bindViews(binding!!.root)

        // Must be set before observeSuggestions, or the observer is never attached.
        viewModel = ViewModelProviders.of(this).get(StartpageViewModel::class.java)

        actionBar?.title?.setText(R.string.SocialCenter_Title)
        actionBar?.backButton?.setOnClickListener { this.onBackClicked(it) }

        setupListeners()
        setFieldIcons()
        observeSuggestions()
    }

    override fun onResume() {
        super.onResume()

        // Reopens the suggestion list when the screen comes back with the input still focused, for
        // example after returning from an opened link.
        val shouldShowDropDown = binding?.startPageInput?.isFocused ?: false

        if (shouldShowDropDown) {
            binding?.startPageInput?.showDropDown()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Each open handler takes an unused View so it fits setOnClickListener as a method reference.
     */
    private fun openReddit(view: View) {
        openLink("https://www.reddit.com/r/exampleapp/")
    }

    private fun openDiscord(view: View) {
        openLink("https://discord.com/users/@exampleapp")
    }

    private fun openTwitter(view: View) {
        openLink("https://twitter.com/examplecompany")
    }

    private fun openTiktok(view: View) {
        openLink("https://social.example/tiktok/open")
    }

    private fun observeSuggestions() {
        // Each non-null list replaces the adapter with a copy of the list. An empty list still
        // installs an empty adapter but does not open the drop-down.
        viewModel?.suggestions?.observe(this, Observer {
            it ?: return@Observer

            suggestionsAdapter = StartpageSpinnerAdapter(this, ArrayList(it))
            binding?.startPageInput?.setAdapter(suggestionsAdapter)

            if (it.isNotEmpty()) {
                binding?.startPageInput?.showDropDown()
            }
        })
    }

    private fun setupListeners() {
        binding?.redditField?.setOnClickListener(this::openReddit)
        binding?.discordField?.setOnClickListener(this::openDiscord)
        binding?.twitterField?.setOnClickListener(this::openTwitter)
        binding?.tiktokField?.setOnClickListener(this::openTiktok)

        binding?.startPageInput?.addTextChangedListener(startPageTextWatcher)
        // Go and Done are always consumed, even with empty text. Other actions return false so the
        // default handling still runs.
        binding?.startPageInput?.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_DONE) {

                val query = binding?.startPageInput?.text?.toString()

                if (!query.isNullOrEmpty()) {
                    // Uri.encode percent-encodes the query so reserved characters stay inside the
                    // parameter, e.g. "a&b" becomes "a%26b". The result then passes through
                    // OkHttp's HttpUrl before openLink.
                    openLink("https://www.startpage.com/do/search?segment=startpage.exampleapp&query=${Uri.encode(query)}&cat=web"
                            .toHttpUrl()
                            .toString())
                }

                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    private fun setFieldIcons() {
        binding?.redditField?.setIcon(R.drawable.reddit)
        binding?.discordField?.setIcon(R.drawable.discord)
        binding?.twitterField?.setIcon(R.drawable.twitter)
        binding?.tiktokField?.setIcon(R.drawable.tiktok)
    }

    /**
     * Opens the link with an ACTION_VIEW intent. If no installed app can handle it, the resulting
     * ActivityNotFoundException is caught and shown as a long toast instead of crashing.
     */
    private fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            showCustomToast(this, R.string.activity_no_resolution_browser, Toast.LENGTH_LONG)
        }
    }
}
