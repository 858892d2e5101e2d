/*
 * Builds the onboarding tutorial screen: a four-page walkthrough pager with an indicator, a terms
 * line with clickable links, and buttons for signing up or logging in. onViewCreated first fills
 * the views through setupViews and then attaches click and focus handlers through setListeners.
 * BuildUtil.isNoPlayStore controls both the sign-up button label and where that button leads,
 * either a web registration page or the plans screen. Login is handed to the host activity.
 */
package com.android.vpn.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.OnboardingPlansActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.adapters.WalkthroughPagerAdapter
import com.android.vpn.databinding.FragmentTutorialBinding
import com.android.vpn.utils.BuildUtil

class TutorialFragment : BaseFragment<FragmentTutorialBinding>() {

    /**
     * With isNoPlayStore, the registration URL is formatted with the current locale's language and
     * opened in WebViewActivity. The early return stops the plans screen from also opening, and
     * nothing happens if the context is null.
     */
    private fun openRegistration(view: View) {
        if (BuildUtil.isNoPlayStore) {
            context?.let {
                val link = getString(R.string.register_url, AppState.locale.language)
                startActivity(WebViewActivity.buildIntent(it, link, getString(R.string.SignUp)))
            }
            return
        }
        startActivity(Intent(requireContext(), OnboardingPlansActivity::class.java))
    }

    /**
     * Switches the login button text to white while it has focus and back to blue_dark when it
     * loses focus.
     */
    private fun onGoToLoginFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.goToLoginButton?.setTextColor(Color.WHITE)
        } else {
            binding?.goToLoginButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_dark))
        }
    }

    private fun openTermsOfService(view: View) {
        // requireActivity throws if the fragment is detached; this is only reached from a link tap
        // while the view exists.
        val acty = requireActivity()
        val link = getString(R.string.legal_url)
        startActivity(WebViewActivity.buildIntent(acty, link, getString(R.string.SettingsPage_TermsOfService)))
    }

    private fun openPrivacyPolicy(view: View) {
        val acty = requireActivity()
        val link = getString(R.string.privacy_policy_url)
        startActivity(WebViewActivity.buildIntent(acty, link, getString(R.string.Settings_PrivacyPolicyTitle)))
    }

    /**
     * Pages appear in insertion order, so the second page shows ic_walkthrough_4 and the fourth
     * shows ic_walkthrough_2.
     */
    fun setupViews() {
        // Walkthrough pages
        val pages = ArrayList<Fragment>()
        pages.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_1, R.string.IntroPage_Title_1, R.string.IntroPage_Text_1, false))
        pages.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_4, R.string.IntroPage_Title_2, R.string.IntroPage_Text_2, false))
        pages.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_3, R.string.IntroPage_Title_3, R.string.IntroPage_Text_3, false))
        pages.add(WalkthroughFragment.newInstance(R.drawable.ic_walkthrough_2, R.string.IntroPage_Title_4, R.string.IntroPage_Text_4, false))

        setWalkthroughPages(pages)

        // Setup terms
        setupTermsText()

        binding?.goToLoginButton?.setText(R.string.Onboard_ExistingUser)
        // The label follows the same branch as openRegistration, so the text matches where the
        // button leads.
        if (BuildUtil.isNoPlayStore) {
            binding?.freeTrialButton?.setText(R.string.SignUp)
        } else {
            binding?.freeTrialButton?.setText(R.string.Plans_StartFree)
        }
    }

    fun setupTermsText() {
        // LinkMovementMethod lets the clickable spans added below receive taps.
        binding?.termsTextView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.termsTextView?.text = getString(
            R.string.Intro_Terms,
            getString(R.string.SettingsPage_TermsOfService),
            getString(R.string.Settings_PrivacyPolicyTitle)
        )

        // The link texts are the same strings inserted into Intro_Terms above, so each handler is
        // tied to text that appears in the message.
        binding?.termsTextView?.makeLinks(
            Pair(getString(R.string.SettingsPage_TermsOfService), View.OnClickListener {
                openTermsOfService(it)
            }),
            Pair(getString(R.string.Settings_PrivacyPolicyTitle), View.OnClickListener {
                openPrivacyPolicy(it)
            })
        )
    }

    fun setWalkthroughPages(walkthroughFragments: List<Fragment>?) {
        // A null list leaves the pager unchanged.
        walkthroughFragments ?: return
        binding?.tutorialViewPager?.adapter =
            WalkthroughPagerAdapter(childFragmentManager, walkthroughFragments)
        // Setting the limit to the page count keeps all four pages alive, so swiping never
        // recreates them.
        binding?.tutorialViewPager?.offscreenPageLimit = walkthroughFragments.size
        // The indicator is bound after the adapter is set so that it reads the final page count.
        binding?.pagerIndicator?.setViewPager(binding?.tutorialViewPager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTutorialBinding.inflate(inflater, container, false)
        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled before listeners are attached.
        setupViews()
        setListeners()
    }

    fun setListeners() {
        binding?.freeTrialButton?.setOnClickListener {
            openRegistration(it)
        }
        binding?.goToLoginButton?.setOnClickListener {
            openLoginScreen(it)
        }
        binding?.goToLoginButton?.setOnFocusChangeListener { v, hasFocus ->
            onGoToLoginFocusChanged(v, hasFocus)
        }
    }

    private fun openLoginScreen(view: View) {
        (activity as? LoginActivity)?.showLogin()
    }
}
