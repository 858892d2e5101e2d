/*
 * Supplies the shared screen for single-choice picker activities. onCreate inflates the list
 * layout, binds its views and sets the title from getTitleResId. It then calls the subclass's
 * loadList, which sets the adapter and click handling, before configureList attaches the layout
 * manager, animator and divider. Finally it defaults the result to canceled and makes the back
 * button finish the activity. showProgress swaps the list and empty view for the spinner.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.vpn.R
import com.android.vpn.activities.BaseActivity
import com.android.vpn.databinding.ActivityListBinding
import com.android.vpn.utils.BuildUtil

abstract class AListActivity : BaseActivity<ActivityListBinding>() {

    abstract fun loadList()

    abstract fun getTitleResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs the whole build on every creation, so a recreated activity reads the current
        // selection again in loadList.
        onCreate()
    }

    /**
     * Both arguments are ignored.
     */
    override fun showProgress(progressMessage: String, autoDismiss: Boolean) {
        binding?.list?.visibility = View.GONE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.VISIBLE
    }

    fun onCreate() {
        binding = ActivityListBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        bindViews(binding!!.root)

        applyTitleText()
        loadList()
        configureList()
        setCanceledResult()
        actionBar?.backButton?.setOnClickListener { close() }
    }

    // Default result until an entry is picked
    fun setCanceledResult() {
        setResult(Activity.RESULT_CANCELED)
    }

    fun applyTitleText() {
        actionBar?.title?.setText(getTitleResId())
    }

    fun close() {
        finish()
    }

    fun configureList() {
        binding?.list?.layoutManager = LinearLayoutManager(this)
        binding?.list?.itemAnimator = DefaultItemAnimator()
        binding?.list?.addItemDecoration(SimpleDividerItemDecoration(this))

        if (BuildUtil.isTVBuild()) binding?.list?.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_dark))
    }
}
