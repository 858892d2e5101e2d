/*
 * Lets the user share a link through any installed app that accepts plain-text ACTION_SEND.
 * loadList queries those activities and splits off Facebook, Twitter composer and Google+ entries
 * into an excluded list. If any were found, only they are shown, followed by a null row; clicking
 * that row appends the other apps. Clicking an app targets the shared intent at that activity,
 * adjusting its text for Facebook and Twitter.
 */
package com.android.vpn.activities.select

import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import com.android.vpn.R
import com.android.vpn.adapters.SocialShareAdapter
import com.android.vpn.utils.BuildUtil
import java.util.Locale
import java.util.UnknownFormatConversionException

class SocialShareListActivity : AListActivity() {

    fun isFacebookApp(info: ResolveInfo): Boolean {
        val packageName = info.activityInfo.packageName
        return packageName.contains("facebook")
    }

    fun isTwitterComposerApp(info: ResolveInfo): Boolean {
        val packageName = info.activityInfo.packageName
        // Only the activity name is lowercased; the package check is case-sensitive.
        val activityName = info.activityInfo.name.lowercase(Locale.getDefault())
        return packageName.contains("twitter") && activityName.contains("composer")
    }

    fun isGooglePlusApp(info: ResolveInfo): Boolean {
        val packageName = info.activityInfo.packageName
        return "com.google.android.apps.plus" == packageName
    }

    fun isExcludedApp(info: ResolveInfo): Boolean {
        return isFacebookApp(info) || isTwitterComposerApp(info) || isGooglePlusApp(info)
    }

    override fun loadList() {
        // Fallback text kept if the formatted string resource throws
        // UnknownFormatConversionException.
        var shareMessage = "https://share.example/vpn"
        // This one intent is both the query and the intent later started, so extras set in the
        // click handler replace the text put here.
        val share: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }
        try {
            shareMessage = getString(R.string.Message_ShareContent, "https://share.example/vpn")
        } catch (exception: UnknownFormatConversionException) {
        }
        share.putExtra(Intent.EXTRA_TEXT, shareMessage)
        val matches = packageManager.queryIntentActivities(share, 0)
        val excludedList = ArrayList<ResolveInfo?>()
        for (next in matches) {
            if (isExcludedApp(next)) {
                excludedList.add(next)
            }
        }
        // After this, matches holds only the apps that are not excluded.
        matches.removeAll(excludedList)

        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE
        val adapter = SocialShareAdapter(binding!!.list)
        adapter.setOnItemClickListener(object: SocialShareAdapter.OnItemClickListener {
            override fun onItemSelected(resolveInfo: ResolveInfo?) {
                var shareMessage = "https://share.example/vpn"
                if (resolveInfo != null) {
                    // Facebook gets the Play Store link instead of the share message, except in
                    // builds flagged as having no Play Store.
                    if (isFacebookApp(resolveInfo) && !BuildUtil.isNoPlayStore) {
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.vpnapp")
                    }
                    if (isTwitterComposerApp(resolveInfo)) {
                        try {
                            shareMessage = getString(R.string.Message_ShareContentTwitter, "https://share.example/vpn")
                        } catch (exception: UnknownFormatConversionException) {
                        }
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    }
                    // Setting the class makes the intent explicit, so it opens the chosen app
                    // directly rather than a chooser.
                    share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                    startActivity(share)
                    finish()
                } else {
                    // The null row is the placeholder for the other apps: it is removed and the
                    // remaining matches appended, e.g. 2 excluded plus 3 others show 2 rows and a
                    // placeholder, then 5 rows.
                    adapter.remove(null)
                    adapter.addData(matches)
                }
            }
        })
        binding?.list?.adapter = adapter

        // With no excluded apps, the matches are shown directly; otherwise the excluded apps come
        // first with a trailing null placeholder.
        if (excludedList.size == 0) {
            adapter.setData(matches)
        } else {
            excludedList.add(null)
            adapter.setData(excludedList)
        }
    }

    override fun getTitleResId() = R.string.MenuView_ShareButton

}
