/*
 * Lets the user choose the app language from every Language value, with the list scrolled to the
 * entry for the current locale. A pick whose locale differs from the one recorded at creation is
 * applied with AppUtil.changeLocale and saved. It also relabels the default and custom entries of
 * the selected server and the quick server, then finishes with RESULT_OK; any other pick finishes
 * with RESULT_CANCELED. initialLocale is set after super.onCreate has already run loadList, but
 * before any click can read it.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.LanguageAdapter
import com.android.vpn.models.Language
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.LanguageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageListActivity : AListActivity() {

    var initialLocale: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initialLocale = AppState.locale.language
    }

    override fun loadList() {
        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE

        val currentLocale = AppState.locale.toString()
        val currentLanguage = LanguageUtil.find(currentLocale)
        val adapter = LanguageAdapter(binding!!.list, currentLanguage).apply {
            setOnItemClickListener(
                object : LanguageAdapter.OnItemClickListener {
                    override fun onItemSelected(language: Language) {
                        // Compares against the language code held in initialLocale, not the full
                        // locale string used to find the current entry.
                        val hasChangedLanguage = language.locale != initialLocale
                        if (hasChangedLanguage) {
                            val newLocale = language.locale

                            AppUtil.changeLocale(newLocale, resources)
                            AppState.save(language)
                            setResult(Activity.RESULT_OK)

                            val server = AppState.server
                            val quickServer = AppState.quickServer

                            // These two kinds of entry carry labels from string resources, so
                            // after the locale change they are rewritten through getString and
                            // saved again.
                            if (server.isDefaultServer) {
                                server.displayName = getString(R.string.BestLocation)
                                AppState.save(server)
                            }

                            if (server.isCustomServer) {
                                server.displayName = getString(R.string.SettingsWindow_CustomServer)
                                AppState.save(server)
                            }

                            // The quick server can be null, and the == true checks then skip it.
                            if (quickServer?.isDefaultServer == true) {
                                quickServer.displayName = getString(R.string.BestLocation)
                                AppState.saveQuickServer(quickServer)
                            }

                            if (quickServer?.isCustomServer == true) {
                                quickServer.displayName = getString(R.string.SettingsWindow_CustomServer)
                                AppState.saveQuickServer(quickServer)
                            }

                            finish()
                        } else {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                    }
                },
            )
        }
        binding?.list?.adapter = adapter
        adapter.setData(Language.values().toList())

        // The list holds Language.values() in declaration order, so the enum ordinal is also the
        // adapter position.
        val languageIndex = Language.valueOf(currentLanguage.name).ordinal

        // Launching on Dispatchers.Main from inside onCreate defers the scroll until after
        // configureList has given the list its layout manager.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.list?.scrollToPosition(languageIndex)
        }
    }

    override fun getTitleResId() = R.string.SettingsPage_LanguageText
}
