/*
 * Runs the onboarding screen: a four-page walkthrough pager, terms and privacy links, a sign-in
 * button and a free-trial button. The free-trial path goes through the activity-scoped
 * UserViewModel in a chain of LiveData observers: free plan, then plan selection or a trial start,
 * then the job id, then the job status, then login, and finally the tab bar activity opened on its
 * upgrade screen. Each observer in that chain checks freeTrialStatus. PAUSED stores the next step
 * in pendingAction instead of running it, CANCELED undoes work by deleting the job or logging out,
 * and any other status carries on. The error observers hide progress and clear pendingAction.
 */
package com.android.vpn.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.FreeTrialStatus
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.PlanSelectionActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.adapters.WalkthroughPagerAdapter
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.FragmentSecondTutorialBinding
import com.android.vpn.errors.UnknownError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.repositories.UserRepository
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.views.showCustomToast
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import io.sentry.SentryLevel
import java.net.HttpURLConnection

class SecondTutorialFragment : BaseFragment<FragmentSecondTutorialBinding>() {
    /**
     * Comes from the host activity's ViewModel store, so this fragment shares it with the
     * activity. It stays null if the fragment has no activity in onCreate, and every use goes
     * through ?. so those calls are then skipped.
     */
    private var userViewModel: UserViewModel? = null
    private var pendingAction: Runnable? = null
    /**
     * Starts as CANCELED and only startFreeTrial sets it to STARTED. A job or job status event
     * that arrives before a trial is started therefore deletes the job instead of continuing.
     */
    private var freeTrialStatus: FreeTrialStatus = FreeTrialStatus.CANCELED

    private fun startFreeTrial() {
        // Starts nothing while a job or login request is still loading, so repeated taps cannot
        // start a second trial.
        if (!JobRepository.instance().isLoading && !LoginRepository.instance().isLoading) {
            showProgress()
            freeTrialStatus = FreeTrialStatus.STARTED
            userViewModel?.startFreeTrial()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userViewModel = activity?.run { ViewModelProviders.of(this).get(UserViewModel::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root view itself.
        binding = FragmentSecondTutorialBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before the listeners, because the observers registered in setListeners
        // need viewLifecycleOwner, which only exists once the view has been created.
        setupViews()
        setListeners()
    }

    private fun setupViews() {
        val pages: MutableList<Fragment> = mutableListOf(
            WalkthroughFragment.newInstance(
                iconResId = R.drawable.onboard_feat1,
                titleResId = R.string.IntroPage_Title_1,
                descResId = R.string.IntroPage_Text_1,
                shouldCenterImage = true
            ),
            WalkthroughFragment.newInstance(
                iconResId = R.drawable.onboard_feat2,
                titleResId = R.string.IntroPage_Title_2,
                descResId = R.string.IntroPage_Text_2,
                shouldCenterImage = true
            ),
            WalkthroughFragment.newInstance(
                iconResId = R.drawable.onboard_feat3,
                titleResId = R.string.IntroPage_Title_3,
                descResId = R.string.IntroPage_Text_3,
                shouldCenterImage = true
            ),
            WalkthroughFragment.newInstance(
                iconResId = R.drawable.onboard_feat4,
                titleResId = R.string.IntroPage_Title_4,
                descResId = R.string.IntroPage_Text_4,
                shouldCenterImage = true
            ),
        )
        // The four pages are passed to setupPager, which sets offscreenPageLimit to 4 so every
        // page stays loaded.
        setupPager(pages)
        setupTermsText()

        // Does something only when the host is LoginActivity; in any other activity the tap has no
        // effect.
        binding?.signInButton?.setOnClickListener {
            val activity = activity

            if (activity is LoginActivity) {
                activity.showLogin()
            }
        }
        // Sets the text to white while the button has focus and back to blue_dark when focus
        // leaves.
        binding?.signInButton?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding?.signInButton?.setTextColor(Color.WHITE)
            } else {
                binding?.signInButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_dark))
            }
        }
        binding?.onlyForButton?.text = "Only for $9.99 / month"

    }

    private fun setListeners() {
        binding?.freeTrialButton?.setOnClickListener {
            // Builds without the Play Store skip the in-app plan flow and open the sign-up page in
            // a WebView instead, with AppState's locale language filled into the URL.
            if (BuildUtil.isNoPlayStore) {
                context?.let {
                    startActivity(
                        WebViewActivity.buildIntent(
                            context = it,
                            url = getString(R.string.register_url, AppState.locale.language),
                            title = getString(R.string.SignUp),
                        )
                    )
                }
            } else {
                showProgress()
                userViewModel?.getFreePlan()
            }
        }
        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and registered again when the view is recreated.
        observeFreePlan()
        observeJob()
        observeJobStatus()
        observeNotFoundError()
        observeRequestError()
        observeLoginSuccess()
    }

    private fun observeFreePlan() {
        userViewModel?.freePlan?.observe(viewLifecycleOwner) {
            hideProgress()
            // A null plan is treated as a failed request and shown as a toast. A plan with prompt
            // true opens PlanSelectionActivity with the plan as an extra; any other plan starts
            // the trial straight away.
            if (it != null) {
                if (it.prompt == true) {
                    val intent = Intent(context, PlanSelectionActivity::class.java)
                    intent.putExtra("plan", it)
                    context?.startActivity(intent)
                } else {
                    startFreeTrial()
                }
            } else {
                context?.let { context ->
                    context.showCustomToast(
                        R.string.Message_CreateUserInternalServerError,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    private fun observeJob() {
        // The id arrives after startFreeTrial and is passed on to checkJobStatus, which leads to
        // jobStatus emitting.
        userViewModel?.job?.observe(viewLifecycleOwner) { id ->
            when(freeTrialStatus) {
                FreeTrialStatus.PAUSED -> {
                    pendingAction = Runnable {
                        userViewModel?.checkJobStatus(id)
                    }
                }
                FreeTrialStatus.CANCELED -> {
                    userViewModel?.deleteJob(id)
                }
                else -> {
                    userViewModel?.checkJobStatus(id)
                }
            }
        }
    }

    private fun observeJobStatus() {
        userViewModel?.jobStatus?.observe(viewLifecycleOwner) {
            when(freeTrialStatus) {
                FreeTrialStatus.PAUSED -> {
                    pendingAction = Runnable {
                        processJobStatus(it)
                    }
                }
                FreeTrialStatus.CANCELED -> {
                    // CANCEL ACTION
                    val id = userViewModel?.job?.value ?: ""
                    userViewModel?.deleteJob(id)
                }
                else -> {
                    processJobStatus(it)
                }
            }
        }
    }

    private fun observeLoginSuccess() {
        userViewModel?.loginSuccess?.observe(viewLifecycleOwner) {
            // Login success after a trial normally opens the upgrade screen. If the trial was
            // canceled, the login is reversed through logout(true) and any stored step is dropped.
            when(freeTrialStatus) {
                FreeTrialStatus.PAUSED -> {
                    pendingAction = Runnable {
                        openTabBarUpgrade()
                    }
                }
                FreeTrialStatus.CANCELED -> {
                    pendingAction = null
                    userViewModel?.logout(true)
                }
                else -> {
                    openTabBarUpgrade()
                }
            }
        }
    }

    private fun observeNotFoundError() {
        // Shows a dialog whose Go button calls openRegisterUrl and whose Cancel button only closes
        // the dialog.
        userViewModel?.notFoundError?.observe(viewLifecycleOwner) {
            pendingAction = null
            hideProgress()
            val message = getString(R.string.Message_CreateUserInvalidParamsChoice)
            val positiveButton = getString(R.string.Action_Go)
            val neutralButton = getString(R.string.Common_Cancel)
            showAlertDialog(message, positiveButton, neutralButton)
        }
    }

    private fun observeRequestError() {
        userViewModel?.trialRequestError?.observe(viewLifecycleOwner) {
            pendingAction = null

            hideProgress()
            // Errors without a message show nothing beyond hiding progress. A non-empty token
            // means the user is already logged in. In that case a code of HTTP_ACCEPTED (202)
            // shows the extend-error string instead of the server message.
            it.error?.let { errorMssg ->
                // ERROR WHILE RENEWING
                if (AppState.token != "") {
                    // EXTENDING ERROR
                    if (it.code != null && it.code == HttpURLConnection.HTTP_ACCEPTED) {
                        val message = getString(R.string.PlanSelection_ExtendError)
                        showError(message)
                    // OTHER REQUEST ERROR
                    } else {
                        showError(errorMssg)
                    }
                    // ERROR WHILE LOGGING
                } else {
                    showError(errorMssg)
                }
            }
        }
    }

    private fun openTabBarUpgrade() {
        // NEW_TASK together with CLEAR_TASK removes the onboarding activities from the task, so
        // Back cannot return to this screen.
        val intent = Intent(requireContext(), UIElements.TAB_BAR_ACTIVITY_CLASS).apply {
            putExtra("OPEN_UPGRADE", true)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        startActivity(intent)
    }

    private fun processJobStatus(it: JobStatusWrapper) {
        // Clears cached responses so that the later login or user-info request reads fresh data.
        CacheModule.clearCache()

        // An empty token means the user is not logged in, so the job status has to carry trial
        // credentials. If username or password is null, the !! throws. That exception is reported,
        // and the error is pushed into trialRequestError, which observeRequestError then shows.
        if (AppState.token == "") {
            try {
                userViewModel?.login(
                    trial = true,
                    username = it.username!!,
                    password = it.password!!
                )
            } catch (e: Exception) {
                val map = HashMap<String, String>()
                val id = userViewModel?.job?.value ?: ""
                map["Job"] = id
                // The password is left out of the report
                val gson = GsonBuilder()
                    .setExclusionStrategies(object : ExclusionStrategy {
                        // Skips by field name, so any field called password in any class of the
                        // serialized tree is left out of the report.
                        override fun shouldSkipField(f: FieldAttributes): Boolean = f.name == "password"
                        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
                    })
                    .create()
                val response = gson.toJson(it, JobStatusWrapper::class.java)
                map["Response"] = response
                // Sends the job id and the serialized response to Sentry with ERROR level,
                // together with the caught exception.
                CustomSentryManager.reportEvent(
                    map, "CHECK JOB STATUS ERROR", null, SentryLevel.ERROR, SentryType.GLOBAL, e
                )

                // SHOW MESSAGE: SOMETHING WENT WRONG
                userViewModel?.trialRequestError?.value = UnknownError(getString(R.string.Message_CreateUserInternalServerError))
            }
        // ALREADY LOGGED IN: REFRESH USER INFO, THEN OPEN UPGRADE
        } else {
            CacheModule.clearCache()

            // The upgrade screen opens as soon as any response arrives, whatever the outcome of
            // the user-info request.
            UserRepository.instance().getUserInfo(object : BaseRepository.APIResponse<UserResponse> {

                override fun onResponse(responseWrapper: ResponseWrapper<UserResponse>) {
                    openTabBarUpgrade()
                }
            })
        }
    }

    private fun openRegisterUrl() {
        // Fills the language from LanguageUtil into the register_url string.
        val url = getString(R.string.register_url, LanguageUtil.getLanguage())

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // resolveActivity returns null when no installed app can handle ACTION_VIEW for the URL.
        // In that case an error is shown instead of letting startActivity throw.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            val mssg = getString(R.string.activity_no_resolution_browser)
            showError(mssg)
        }
    }

    private fun setupTermsText() {
        binding?.termsTextView?.movementMethod = LinkMovementMethod.getInstance()
        // Fills the two link titles into the Intro_Terms text. makeLinks below finds them by these
        // same strings, so the texts must appear unchanged in the formatted result.
        binding?.termsTextView?.text = getString(
            R.string.Intro_Terms,
            getString(R.string.SettingsPage_TermsOfService),
            getString(R.string.Settings_PrivacyPolicyTitle)
        )

        // Turns each title into a clickable span that opens its URL in WebViewActivity.
        // LinkMovementMethod, set above, is what lets those spans receive taps.
        binding?.termsTextView?.makeLinks(
            Pair(getString(R.string.SettingsPage_TermsOfService), View.OnClickListener {
                val activityContext = requireActivity()
                startActivity(
                    WebViewActivity.buildIntent(
                        activityContext,
                        getString(R.string.legal_url),
                        getString(R.string.SettingsPage_TermsOfService)
                    )
                )
            }),
            Pair(getString(R.string.Settings_PrivacyPolicyTitle), View.OnClickListener {
                val activityContext = requireActivity()
                startActivity(
                    WebViewActivity.buildIntent(
                        activityContext,
                        getString(R.string.privacy_policy_url),
                        getString(R.string.Settings_PrivacyPolicyTitle)
                    )
                )
            }
            ))
    }

    private fun setupPager(walkthroughFragments: List<Fragment>?) {
        // A null list leaves the pager without an adapter and the indicator unbound.
        if (walkthroughFragments != null) {
            binding?.tutorialViewPager?.adapter = WalkthroughPagerAdapter(childFragmentManager, walkthroughFragments)
            binding?.tutorialViewPager?.offscreenPageLimit = walkthroughFragments.size
            binding?.pagerIndicator?.setViewPager(binding?.tutorialViewPager)
        }
    }

    private fun showAlertDialog(message: String, positiveButton: String, neutralButton: String?) {
        // The positive button opens the register page in a browser, and both buttons dismiss the
        // dialog.
        val builder = AlertDialog
            .Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(positiveButton) { di, _ ->
                openRegisterUrl()
                di.dismiss()
            }
            .setNeutralButton(neutralButton) { di, _ ->
                di.dismiss()
            }
        builder.show()
    }
}
