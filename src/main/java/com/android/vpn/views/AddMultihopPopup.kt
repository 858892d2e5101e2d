/*
 * A popup view that slides up and lets the user choose an entry server and an exit server, then
 * saves the pair as one chained multihop server. showView returns early when no servers are
 * loaded; otherwise it turns on back handling, runs setupLabels and, through it,
 * setupAutocomplete, then plays the slide-in. Each side switches between a summary row and an
 * autocomplete field, and choosing an item stores the selection and refreshes the row and the add
 * button. addServer builds the chain from clones of both selections, passes it to ServersUtils and
 * closes, and close returns focus to focusedView before hide.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.MultihopSpinnerAdapter
import com.android.vpn.databinding.AddMultihopPopupBinding
import com.android.vpn.fragments.ServersBaseFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.vpn.VpnUtil
import java.util.UUID

open class AddMultihopPopup : OnBackPressedView, View.OnFocusChangeListener {
    internal var binding: AddMultihopPopupBinding

    /**
     * Set from outside: close() requests focus on it before hiding, and hide() sets it back to
     * null.
     */
    var focusedView: View? = null
    /**
     * Overlay that is shown only after the slide-in ends and is hidden again in hide();
     * setCoverView makes a tap on it close the popup.
     */
    internal var coverView: View? = null

    /**
     * Current picks; setupAutocomplete sets each to the first candidate of its list, and they feed
     * updateAddButton and addServer.
     */
    internal var selectedEntryServer: VpnServer? = null
    internal var selectedExitServer: VpnServer? = null

    /**
     * After a server is added it gets updateServerList(false); when null, no list is refreshed.
     */
    internal var listener: ServersBaseFragment? = null

    private var parentHeight: Int = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToParent true, so the layout's views become children of this popup
        // itself.
        this.binding = AddMultihopPopupBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Fills a summary row with flag, name and description; a null server clears both texts and
     * looks up the flag for an empty country code.
     */
    internal fun fillItemLayout(itemView: View?, server: VpnServer?) {
        val imageView = itemView?.findViewById<ImageView?>(R.id.image_view)
        val serverName = itemView?.findViewById<TextView?>(R.id.server_name)
        val serverDescription = itemView?.findViewById<TextView?>(R.id.description)
        imageView?.setImageResource(VpnUtil.getVpnCountryFlag(server?.countryCode ?: ""))
        // A server counts as greyed out when it is unavailable, in maintenance or disabled; only
        // the flag image changes, and the texts stay as they are.
        val greyedOut = (server != null && !server.isAvailable) ||
            (server != null && server.isInMaintenance) ||
            (server != null && server.isDisabled)
        if (greyedOut) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f) // 0 means grayscale

            val filter = ColorMatrixColorFilter(matrix)
            imageView?.setColorFilter(filter)
        } else {
            // Rows are refilled on every pick, so the filter must be cleared; otherwise a flag
            // greyed for an earlier server would stay grey.
            imageView?.clearColorFilter()
        }

        serverName?.text = if (server != null) server.localizeName else null
        serverDescription?.text = if (server != null) server.description else null
        // The description is GONE when its text is null or empty, so it takes no space in the row.
        serverDescription?.setVisibility(if (serverDescription.getText() != null && !serverDescription.getText().isEmpty()) VISIBLE else GONE)
    }

    fun updateAddButton() {
        // Entry and exit must differ: equal ids, including both null, disable the button and dim
        // it to 0.2 alpha, so entry id 5 with exit id 5 cannot be added.
        if (selectedEntryServer?.id == selectedExitServer?.id) {
            this.binding.addMultihop.setEnabled(false)
            this.binding.addMultihop.setAlpha(0.2f)
        } else {
            this.binding.addMultihop.setEnabled(true)
            this.binding.addMultihop.setAlpha(1f)
        }
    }

    fun setupAutocomplete() {
        // true asks for entry candidates and false for exit ones; first() requires each list to be
        // non-empty.
        val entryCandidates = ServersUtils.getMultihopCandidates(true)
        val exitCandidates = ServersUtils.getMultihopCandidates(false)
        selectedEntryServer = entryCandidates.first()
        selectedExitServer = exitCandidates.first()

        updateAddButton()

        this.fillItemLayout(binding.entryItem.root, selectedEntryServer)
        this.fillItemLayout(binding.exitItem.root, selectedExitServer)

        val entryAdapter = MultihopSpinnerAdapter(
            context,
            entryCandidates
        )

        this.binding.entryAutocomplete.setAdapter(entryAdapter)
        // A threshold of 1 shows suggestions after the first typed character.
        this.binding.entryAutocomplete.setThreshold(1)
        this.binding.entryAutocomplete.setOnFocusChangeListener(this)
        // On a pick the selection is stored, the button is rechecked and the row refilled; focus
        // then moves to the row, which sends the field's focus loss to onFocusChange.
        this.binding.entryAutocomplete.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            selectedEntryServer = entryAdapter.getItem(position) as VpnServer?
            updateAddButton()
            fillItemLayout(binding.entryItem.root, selectedEntryServer)
            binding.entryAutocomplete.visibility = GONE
            binding.entryAutocomplete.setText("")
            binding.entryLayout.visibility = VISIBLE
            binding.entryLayout.requestFocus()
        })

        val exitAdapter = MultihopSpinnerAdapter(
            context,
            exitCandidates
        )

        this.binding.exitAutocomplete.setAdapter(exitAdapter)
        this.binding.exitAutocomplete.setThreshold(1)
        this.binding.exitAutocomplete.setOnFocusChangeListener(this)
        this.binding.exitAutocomplete.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, position, id ->
            selectedExitServer = exitAdapter.getItem(position) as VpnServer?
            updateAddButton()
            fillItemLayout(binding.exitItem.root, selectedExitServer)
            binding.exitAutocomplete.visibility = GONE
            binding.exitAutocomplete.setText("")
            binding.exitLayout.visibility = VISIBLE
            binding.exitLayout.requestFocus()
        })

        // Swaps the row for an empty filter field and focuses it, so typing goes straight into the
        // filter.
        this.binding.entryButton.setOnClickListener(OnClickListener {
            this.binding.entryAutocomplete.visibility = VISIBLE
            this.binding.entryAutocomplete.setText("")
            this.binding.entryLayout.visibility = GONE
            this.binding.entryAutocomplete.requestFocus()
        })

        this.binding.exitButton.setOnClickListener(OnClickListener {
            this.binding.exitAutocomplete.visibility = VISIBLE
            this.binding.exitAutocomplete.setText("")
            this.binding.exitLayout.visibility = GONE
            this.binding.exitAutocomplete.requestFocus()
        })
    }

    /**
     * Only focus loss matters: the filter text is cleared and the summary row comes back, so
     * leaving without picking keeps the earlier selection.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view == binding.entryAutocomplete) {
            if (!hasFocus) {
                this.binding.entryAutocomplete.setText("")
                this.binding.entryAutocomplete.visibility = GONE
                this.binding.entryAutocomplete.setText("")
                this.binding.entryLayout.visibility = VISIBLE
            }
        } else if (view == binding.exitAutocomplete) {
            if (!hasFocus) {
                this.binding.exitAutocomplete.setText("")
                this.binding.exitAutocomplete.visibility = GONE
                this.binding.exitAutocomplete.setText("")
                this.binding.exitLayout.visibility = VISIBLE
            }
        }
    }

    /**
     * The overlay takes clicks, so taps behind the popup close it instead of reaching the views
     * underneath.
     */
    fun setCoverView(coverView: View) {
        this.coverView = coverView
        this.coverView?.isClickable = true
        this.coverView?.setOnClickListener(OnClickListener { close() })
    }

    /**
     * Called on every showView, so each time the popup opens the adapters are rebuilt and the
     * selections reset to the first candidates.
     */
    internal fun setupLabels() {
        setupAutocomplete()
        this.binding.title.setText(R.string.NewMultihopVpn_Title)
        this.binding.description.setText(R.string.NewMultihopVpn_Subtitle)
        this.binding.entryServerLabel.setText(R.string.NewMultihopVpn_EntryServer)
        this.binding.exitServerLabel.setText(R.string.NewMultihopVpn_ExitServer)
        this.binding.addMultihop.setText(R.string.NewMultihopVpn_Add)
        this.binding.addMultihop.setOnClickListener(OnClickListener { addServer() })
        this.binding.entryAutocomplete.setHint(R.string.LocationsPage_ServersFilter)
        this.binding.exitAutocomplete.setHint(R.string.LocationsPage_ServersFilter)
        this.binding.closeButton.setOnClickListener(OnClickListener { close() })
    }

    /**
     * The entry clone drops its children and geo, and a default server gets AppState.bestLocation
     * as its hostname.
     */
    internal fun addServer() {
        val chainEntryServer = selectedEntryServer?.clone()
        chainEntryServer?.children = null
        chainEntryServer?.geo = null
        if (chainEntryServer != null && chainEntryServer.isDefaultServer) {
            chainEntryServer.hostname = AppState.bestLocation
        }

        // Clone of the selected exit server, prepared the same way and attached below as the
        // chain's exitServer.
        val entryServer = selectedExitServer?.clone()
        entryServer?.children = null
        entryServer?.geo = null
        if (entryServer != null && entryServer.isDefaultServer) {
            entryServer.hostname = AppState.bestLocation
        }

        // The entry's old id is kept in entryId, and the chain gets a new Int id from the hash of
        // a random UUID.
        chainEntryServer?.entryId = chainEntryServer?.id
        chainEntryServer?.id = UUID.randomUUID().hashCode()
        chainEntryServer?.exitServer = entryServer

        // An entry selection is required here; after storing, the listener's list is refreshed and
        // the popup closes.
        ServersUtils.addMultihopServer(chainEntryServer!!)
        this.listener?.updateServerList(false)

        close()
    }

    fun showView() {
        val servers = ServersViewModel.servers.value
        // The popup opens only when ServersViewModel holds at least one server.
        if (servers.isNullOrEmpty()) return

        // Enabled here and disabled in hide(), so back handling is active only while the popup is
        // shown.
        backPressedCallback.setEnabled(true)

        setupLabels()

        // Starts offset down by the view's own height and moves to 0; with a height of 600 px it
        // rises 600 px over 200 ms.
        val showPopup = TranslateAnimation(
            0f, 0f,
            height.toFloat(), 0f
        )
        showPopup.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Made visible at the start so the slide is drawn; the cover appears only after
                // the slide ends.
                this@AddMultihopPopup.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (coverView != null) {
                    coverView!!.visibility = VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        showPopup.setDuration(200)
        this.startAnimation(showPopup)
    }

    fun setListener(listener: ServersBaseFragment) {
        this.listener = listener
    }

    fun setParentHeight(parentHeight: Int) {
        this.parentHeight = parentHeight
    }

    /**
     * Hides at once with no animation, and the selections stay until the next showView resets
     * them.
     */
    fun hide() {
        backPressedCallback.setEnabled(false)
        if (coverView != null) {
            coverView!!.visibility = GONE
        }
        this.visibility = GONE
        focusedView = null
    }

    override fun close() {
        // Focus is handed back first, while the popup is still visible, and hide follows.
        focusedView?.requestFocus()
        hide()
    }

    fun setFocus() {
        this.binding.closeButton.requestFocus()
    }
}
