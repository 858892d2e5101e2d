/*
 * Lets the user pick the parental age limit of the stored DNS filter from every ParentalAge value.
 * The filter is read from AppState when the activity is constructed. Choosing the age already in
 * effect finishes with RESULT_CANCELED. Any other age is written into the filter's pg, saved back
 * through AppState, and finishes with RESULT_OK.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.ParentalAgeAdapter
import com.android.vpn.models.ParentalAge
import com.android.vpn.models.wrappers.DNSFilterWrapper

class ParentalAgeListActivity : AListActivity() {

    var dnsFilter: DNSFilterWrapper = AppState.getDNSFilter()
    var selectedAge: ParentalAge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun loadList() {
        // Builds the enum constant name as NAME_PREFIX followed by the stored pg; valueOf throws
        // IllegalArgumentException if no constant has that name.
        selectedAge = ParentalAge.valueOf(ParentalAge.NAME_PREFIX + dnsFilter.pg)

        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE

        val adapter = ParentalAgeAdapter(binding!!.list, selectedAge).apply {
            setOnItemClickListener(
                object : ParentalAgeAdapter.OnItemClickListener {
                    override fun onItemSelected(clickedParentalAge: ParentalAge) {
                        val hasSameParentalAge = this@ParentalAgeListActivity.selectedAge == clickedParentalAge
                        if (hasSameParentalAge) {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        } else {
                            // The filter object is changed in place and then saved whole.
                            dnsFilter.pg = clickedParentalAge.age
                            AppState.saveDNSFilter(dnsFilter)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                },
            )
        }
        binding?.list?.adapter = adapter
        adapter.setData(ParentalAge.values().toList())
    }

    override fun getTitleResId() = R.string.Filters_ParentalFilterAgeLimit
}
