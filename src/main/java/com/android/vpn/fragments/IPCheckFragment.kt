/*
 * Shows the result of a geo-IP check: whether the location is hidden, the IPv4 and IPv6 addresses,
 * the location and a country flag. onCreate gets a GeoIPViewModel shared by the activity.
 * onViewCreated subscribes to the companion LiveData streams data and loading. Tapping "check
 * again" shows the spinner and asks the view model to refresh. Each value from data hides the
 * spinner and redraws every field. Landscape fills the fields from formatted string resources and
 * calls setHTML on them, while portrait shows the raw values.
 */
package com.android.vpn.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.R
import com.android.vpn.databinding.FragmentIpcheckBinding
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.vpn.VpnUtil
import java.util.Locale

class IPCheckFragment : BaseFragment<FragmentIpcheckBinding>() {

    /**
     * Stays null if the fragment has no activity in onCreate, and then check again only shows the
     * spinner.
     */
    var geoIpViewModel: GeoIPViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives other fragments of the same activity this same instance.
        activity?.let {
            geoIpViewModel = ViewModelProviders.of(it).get(GeoIPViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentIpcheckBinding.inflate(inflater, container, false)
        // binding is assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they are registered again each time the view
        // is recreated. LiveData then replays the latest value, which draws the last result at
        // once.
        observeData()
        observeLoading()
        binding?.checkAgain?.setOnClickListener { onCheckAgainClick(it) }
        binding?.loadingMsg?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_light))
    }

    private fun onCheckAgainClick(view: View) {
        // The spinner stays up until renderGeoIpResponse runs or loading emits false.
        binding?.preloading?.visibility = View.VISIBLE
        geoIpViewModel?.refreshIpAddress(false)
    }

    private fun applyLoadingState(b: Boolean) {
        binding?.preloading?.visibility = if (b) View.VISIBLE else View.GONE
    }

    /**
     * A null response puts "-" in the text fields but leaves the images and layout visibilities as
     * they were.
     */
    private fun renderGeoIpResponse(iPcheckResponse: GeoIpResponse?) {
        binding?.preloading?.visibility = View.GONE
        if (iPcheckResponse != null) {
            val isConnected = iPcheckResponse.isConnected
            // A null isConnected counts as not connected and shows the visible state.
            if (isConnected == true) {
                binding?.image?.setImageResource(R.drawable.invisible)
                binding?.connectionText?.setText(R.string.IPCheck_LocationInvisible)
            } else {
                binding?.image?.setImageResource(R.drawable.visible)
                binding?.connectionText?.setText(R.string.IPCheck_LocationVisible)
            }
            val orientation = resources.configuration.orientation
            binding?.ipv4?.text  =
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) getString(R.string.IPCheck_IPv4Address, iPcheckResponse.ipAddress)
                else iPcheckResponse.ipAddress
            // With no IPv6 address, the address layout is swapped for a capability message.
            if (iPcheckResponse.ipv6Address != null) {
                binding?.ipv6capLayout?.visibility = View.GONE
                binding?.ipv6Layout?.visibility = View.VISIBLE
                binding?.ipv6?.text  =
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) getString(R.string.IPCheck_IPv6Address, iPcheckResponse.ipv6Address)
                    else iPcheckResponse.ipv6Address
            } else {
                binding?.ipv6Layout?.visibility = View.GONE
                binding?.ipv6capLayout?.visibility = View.VISIBLE
                binding?.ipv6cap?.setText(R.string.IPCheck_IPv6Capability)
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Joins city and country with a comma, falls back to whichever one is non-empty,
                // and otherwise shows "-". For example, city "Oslo" with an empty country shows
                // just "Oslo".
                when {
                    !iPcheckResponse.cityName.isNullOrEmpty() && !iPcheckResponse.countryName.isNullOrEmpty() -> {
                        binding?.location?.text =
                            getString(R.string.IPCheck_Location, iPcheckResponse.cityName + ", " + iPcheckResponse.countryName)
                    }
                    !iPcheckResponse.cityName.isNullOrEmpty() -> {
                        binding?.location?.text = getString(R.string.IPCheck_Location, iPcheckResponse.cityName)
                    }
                    !iPcheckResponse.countryName.isNullOrEmpty() -> {
                        binding?.location?.text = getString(R.string.IPCheck_Location, iPcheckResponse.countryName)
                    }
                    else -> binding?.location?.text = getString(R.string.IPCheck_Location, "-")
                }

                binding?.location?.setHTML()
                binding?.ipv6?.setHTML()
                binding?.ipv4?.setHTML()
                binding?.ipv6cap?.setHTML()
            } else {
                when {
                    !iPcheckResponse.cityName.isNullOrEmpty() && !iPcheckResponse.countryName.isNullOrEmpty() -> {
                        binding?.location?.text = iPcheckResponse.cityName + ", " + iPcheckResponse.countryName
                    }
                    !iPcheckResponse.cityName.isNullOrEmpty() -> {
                        binding?.location?.text = iPcheckResponse.cityName
                    }
                    !iPcheckResponse.countryName.isNullOrEmpty() -> {
                        binding?.location?.text = iPcheckResponse.countryName
                    }
                    else -> binding?.location?.text = getString(R.string.IPCheck_Location, "-")
                }
            }

            binding?.connectionText?.setHTML()
            // The country code is lowercased with the default locale, and a null code passes an
            // empty string to getVpnCountryFlag.
            binding?.flag?.setImageResource(
                VpnUtil.getVpnCountryFlag(iPcheckResponse.countryCode?.lowercase(Locale.getDefault()) ?: "")
            )

        } else {
            binding?.location?.text = "-"
            binding?.ipv6?.text = "-"
            binding?.ipv4?.text = "-"
            binding?.ipv6cap?.text = "-"
            binding?.connectionText?.text= "-"
        }
    }

    fun observeData() {
        // Observes the static companion LiveData, not the geoIpViewModel instance.
        GeoIPViewModel.data.observe(viewLifecycleOwner, Observer { renderGeoIpResponse(it) })
    }

    fun observeLoading() {
        // true shows the spinner and false hides it.
        GeoIPViewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> { applyLoadingState(it) })
    }
}
