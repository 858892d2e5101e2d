/*
 * A slide-up panel for choosing how a server list is sorted: by country name, ping or
 * availability. Tapping a row only marks it as pending. applySelection commits the pending type to
 * selectedType, notifies the SortListener and hides the panel, while close or the cover view hide
 * it without committing. showView sizes the panel and picks its rows from the listener type, the
 * user's plan and the subclass. setListener should run before showView, because both the rows and
 * the default type depend on the listener.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.SortViewBinding
import com.android.vpn.fragments.MultihopServersFragment
import com.android.vpn.fragments.StreamServersFragment
import com.android.vpn.views.tooltip.TooltipUtils

open class SortView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnBackPressedView(context, attrs, defStyleAttr) {
    internal var binding: SortViewBinding
    var parentHeight = 0
    private var listener: SortListener? = null
    /**
     * This is the committed choice. It reads BY_AVAILABILITY once, at construction, so later plan
     * changes do not update it.
     */
    var selectedType = BY_AVAILABILITY
    /**
     * This is the choice marked in the panel but not yet applied. showView resets it from
     * selectedType.
     */
    private var pendingType = BY_AVAILABILITY
    internal var coverView: View? = null
    internal open fun setListeners() {
        binding.countryButton.setOnClickListener { view: View -> typeClicked(view) }
        binding.pingButton.setOnClickListener { view: View -> typeClicked(view) }
        binding.availabilityButton.setOnClickListener { view: View -> typeClicked(view) }
        binding.applyButton.setOnClickListener { applySelection() }
        binding.closeButton.setOnClickListener { close() }
    }

    open fun setupLabels() {
        binding.sortLabel.setText(R.string.Servers_Sort)
        binding.byCountryLabel.setText(R.string.Servers_ByCountryName)
        binding.byPingLabel.setText(R.string.Servers_ByPing)
        binding.byAvailabilityLabel.setText(R.string.Servers_ByAvailability)
        binding.applyButton.setText(R.string.Servers_Apply)
    }

    open fun showView() {
        val userPremium = AppState.user.isPaid
        var shiftHeight = 0f
        // Each hidden row takes 40dp off the 292dp base. Servers fragments hide both ping and
        // availability (212dp). Premium users or PerAppSortView hide only availability (252dp).
        // Free users elsewhere keep all three rows (292dp).
        if (isServersFragment()) {
            shiftHeight = 80f
        } else if (!userPremium && this !is PerAppSortView) {
            shiftHeight = 0f
        } else {
            shiftHeight = 40f
        }
        layoutParams.height = TooltipUtils.pxFromDp(292 - shiftHeight).toInt()
        if (userPremium || isServersFragment() || this is PerAppSortView) {
            binding.availabilityLayout.visibility = GONE
        } else {
            binding.availabilityLayout.visibility = VISIBLE
        }
        if (isServersFragment()) {
            binding.pingLayout.visibility = GONE
        } else {
            binding.pingLayout.visibility = VISIBLE
        }
        // Focus links skip hidden rows. When the country row is the only one left, moving down
        // keeps focus on the close button. In the other layouts, close is linked up and down to
        // the first visible row.
        if (shiftHeight == 80f) {
            binding.closeButton.nextFocusDownId = binding.closeButton.id
        } else if (shiftHeight == 40f) {
            binding.countryButton.nextFocusUpId = binding.closeButton.id
            binding.closeButton.nextFocusDownId = binding.countryButton.id
        } else {
            binding.countryButton.nextFocusUpId = binding.availabilityButton.id
            binding.closeButton.nextFocusDownId = binding.availabilityButton.id
        }
        backPressedCallback.setEnabled(true)
        setupLabels()
        // A tap on the committed type is replayed so the icons and pendingType match it again,
        // dropping any choice left unapplied from the last opening.
        if (selectedType == BY_COUNTRY_NAME) {
            typeClicked(binding.countryButton)
        } else if (selectedType == BY_AVAILABILITY) {
            typeClicked(binding.availabilityButton)
        } else {
            typeClicked(binding.pingButton)
        }
        // The panel starts moved down by its current height and slides in over 200ms. The cover
        // appears only once the slide ends.
        val an: Animation = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        an.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                coverView?.visibility = VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        an.duration = 200
        startAnimation(an)
    }

    fun hideView() {
        // pendingType is left as it is here, because the next showView overwrites it.
        backPressedCallback.setEnabled(false)
        coverView?.visibility = GONE
        visibility = GONE
    }

    fun setCoverView(coverView: View) {
        this.coverView = coverView
        this.coverView?.isClickable = true
        this.coverView?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                hideView()
            }
        })
    }

    fun applySelection() {
        selectedType = pendingType
        listener?.applySort(selectedType)
        hideView()
    }

    override fun close() {
        hideView()
    }

    fun setListener(listener: SortListener) {
        this.listener = listener
        // Stream and multihop lists get neither the ping nor the availability row, so both the
        // pending and committed types default to country name.
        if (listener is StreamServersFragment ||
            listener is MultihopServersFragment) {
            pendingType = BY_COUNTRY_NAME
            selectedType = BY_COUNTRY_NAME
        }
    }

    fun isServersFragment(): Boolean {
        return listener is StreamServersFragment || listener is MultihopServersFragment
    }

    internal fun typeClicked(view: View) {
        // Selection works like a radio group: exactly one check icon ends up active. Any view
        // other than the country or availability button counts as ping.
        if (view === binding.countryButton) {
            binding.pingButton.setImageResource(R.drawable.check_inactive)
            binding.countryButton.setImageResource(R.drawable.check_active)
            binding.availabilityButton.setImageResource(R.drawable.check_inactive)
            pendingType = BY_COUNTRY_NAME
        } else if (view === binding.availabilityButton) {
            binding.availabilityButton.setImageResource(R.drawable.check_active)
            binding.pingButton.setImageResource(R.drawable.check_inactive)
            binding.countryButton.setImageResource(R.drawable.check_inactive)
            pendingType = BY_AVAILABILITY
        } else {
            binding.pingButton.setImageResource(R.drawable.check_active)
            binding.countryButton.setImageResource(R.drawable.check_inactive)
            binding.availabilityButton.setImageResource(R.drawable.check_inactive)
            pendingType = BY_PING
        }
    }

    fun setFocus() {
        binding.closeButton.requestFocus()
    }

    interface SortListener {
        fun applySort(type: Int)
    }

    /**
     * BY_AVAILABILITY gives 0 for free users and 1 otherwise, so for non-free users it has the
     * same value as BY_COUNTRY_NAME and showView takes the country branch first.
     */
    companion object {
        const val BY_COUNTRY_NAME = 1
        const val BY_PING = 2
        // Evaluated on each access, since it depends on the current user's plan
        val BY_AVAILABILITY: Int
            get() = if (AppState.user.isFree) 0 else 1
    }

    init {
        binding = SortViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Being clickable, the panel consumes taps on its own background, so they are not passed
        // to the views behind it.
        isClickable = true
        setListeners()
    }
}
