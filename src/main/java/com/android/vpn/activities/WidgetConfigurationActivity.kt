/*
 * Configuration screen for a home-screen app widget. It reports RESULT_OK with the widget id
 * before anything else. Without a login token it opens LoginActivity and finishes; otherwise it
 * shows the locations layout, and its back button finishes.
 */
package com.android.vpn.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityWidgetConfigurationBinding

class WidgetConfigurationActivity : BaseActivity<ViewBinding>() {

    private var resultIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras or a missing id both fall back to INVALID_APPWIDGET_ID.
        val appWidgetId = intent.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        resultIntent = Intent()
        resultIntent?.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The result is set before the token check, so the early finish below still returns OK
        // with the widget id.
        setResult(Activity.RESULT_OK, resultIntent)
        // Covers both a null and an empty token.
        if (TextUtils.isEmpty(AppState.token)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        val binding = ActivityWidgetConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews(binding.root)

        actionBar?.title?.setText(R.string.LocationsPage_Title)

        actionBar?.backButton?.setOnClickListener {
            onBackButtonClicked(it)
        }
    }

    fun onBackButtonClicked(view: View) {
        finish()
    }
}
