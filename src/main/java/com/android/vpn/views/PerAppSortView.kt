/*
 * Adapts the inherited sort panel to the per-app connection list: the two options read as sorting
 * by name and by setting, and the availability section is hidden. On TV builds showView relabels
 * and preselects an option itself instead of delegating. Focus links let the D-pad move between
 * the close button and the first option.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.android.vpn.R
import com.android.vpn.utils.BuildUtil

open class PerAppSortView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SortView(context, attrs, defStyleAttr) {

    init {
        // These two links form a pair, so the D-pad can move down from close to the first option
        // and back up again.
        binding.closeButton.nextFocusDownId = binding.countryButton.id
        binding.countryButton.nextFocusUpId = binding.closeButton.id
    }

    override fun setupLabels() {
        binding.sortLabel.setText(R.string.Servers_Sort)
        binding.byCountryLabel.setText(R.string.ConnectionPerApp_ByName)
        binding.byPingLabel.setText(R.string.ConnectionPerApp_BySetting)
        binding.applyButton.setText(R.string.Servers_Apply)
        binding.firstIcon.text = "\uE905"
        binding.firstIcon.typeface = Typeface.createFromAsset(context.assets, "fonts/FA5Pro-Regular.otf")
        binding.secondIcon.text = "\uF1DE"
        binding.availabilityLayout.visibility = View.GONE
    }

    override fun showView() {
        if (BuildUtil.isTVBuild()) {
            setupLabels()
            // Worked case: a selectedType of 1 picks countryButton, labelled by name; any other
            // value, 0 included, picks pingButton, labelled by setting.
            typeClicked(if (selectedType == 1) binding.countryButton else binding.pingButton)

            visibility = View.VISIBLE
            coverView?.visibility = View.VISIBLE
        } else {
            // Non-TV builds use the inherited behaviour unchanged.
            super.showView()
        }
    }
}
