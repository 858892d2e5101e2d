/*
 * Renders one VPN server row: bindData copies a VpnServer into the view binding and sets the flag,
 * the greyed-out state, the description, the expand arrow, the star, the active marker, the ping
 * readout, a notice, the 10G badge and the name font. The three click targets wired in init go
 * through companion handlers to onRowClicked, onArrowToggled and onFavoritesClicked, which forward
 * to the OnServerAction listener with the bound server or the row index. The owner should set
 * index, expanded, favoritesScreen and listener before bindData, because it reads them. The active
 * marker is checked against AppState.server, and ping values come from PingRepository.instance.
 */
package com.android.vpn.adapters.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ServerListViewBinding
import com.android.vpn.fragments.AllServersFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.repositories.PingRepository
import com.android.vpn.utils.ImageUtil
import com.android.vpn.views.tooltip.TooltipUtils

open class ServerListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    internal var binding: ServerListViewBinding
    var listener: OnServerAction? = null
    var server: VpnServer? = null
    /**
     * Row position passed to onArrowClick; nothing in this class changes it.
     */
    var index = 0
    /**
     * Read only by bindData to pick the arrow glyph; onArrowToggled flips the glyph but not this
     * flag, so a rebind shows whatever the owner stored.
     */
    var expanded = false
    /**
     * When true, the arrow stays hidden even for servers with children.
     */
    var favoritesScreen = false

    /**
     * onClick and onFavoritesClick get the bound server and are skipped while none is bound;
     * onArrowClick gets index.
     */
    interface OnServerAction {
        fun onClick(server: VpnServer)

        fun onArrowClick(index: Int)

        fun onFavoritesClick(server: VpnServer)
    }

    init {
        binding = ServerListViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Listeners are set once; handlers read server and listener at click time, so rebinding
        // needs no re-registration.
        binding.arrow.setOnClickListener { handleArrowClick(this, it) }
        binding.root.setOnClickListener { handleRowClick(this, it) }
        binding.starIcon.setOnClickListener { handleStarClick(this, it) }
    }

    @SuppressLint("SetTextI18n")
    open fun bindData(vpnServer: VpnServer?) {
        server = vpnServer

        // A null server returns before any view changes, so the row keeps the previous bind's look
        // while clicks do nothing.
        if (null == server) return

        // A flag resource id of 0 makes the flag load by country code instead.
        if (0 == server?.flag) {
            ImageUtil.loadFlag(context, binding.imageView, server?.countryCode ?: "")
        } else {
            binding.imageView.setImageResource(server?.flag ?: 0)
        }

        // Full color needs isAvailable exactly true; a null maintenance or disabled flag counts as
        // false.
        if (server?.isAvailable == true && true != server?.isInMaintenance && true != server?.isDisabled) {
            binding.imageView.clearColorFilter()

            binding.description.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
            binding.serverName.setTextColor(ContextCompat.getColor(context, R.color.server))
        } else {
            val matrix = ColorMatrix()
            // Saturation 0 renders the flag in grayscale.
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            binding.imageView.colorFilter = filter

            binding.description.setTextColor(Color.parseColor("#b0b0b0"))
            binding.serverName.setTextColor(Color.parseColor("#b0b0b0"))
        }

        binding.serverName.text = server?.displayName
        if (server?.description.isNullOrEmpty()) {
            binding.description.visibility = View.GONE
            binding.description.text = ""
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = server?.description
        }

        val children = server?.children
        // The arrow needs a non-empty child list and a screen other than favorites; D-pad right
        // then moves to the arrow, otherwise to servers_tab.
        if (null != children && children.isNotEmpty() && true != favoritesScreen) {
            binding.arrow.visibility = View.VISIBLE
            binding.root.nextFocusRightId = binding.arrow.id
        } else {
            binding.arrow.visibility = View.GONE
            binding.root.nextFocusRightId = R.id.servers_tab
        }

        if (true == server?.isFavorite) {
            binding.starIcon.setImageResource(R.drawable.star_active)
        } else {
            binding.starIcon.setImageResource(R.drawable.star)
        }

        // Marked when this server is AppState.server, or when the listener is an
        // AllServersFragment and a direct child is that server; a group row with a matching child
        // is marked only there.
        if (!(server?.id == AppState.server.id || listener is AllServersFragment && hasActiveChild(server))) {
            binding.activeIcon.visibility = View.GONE
            binding.activeIcon.text = ""
        } else {
            binding.activeIcon.setText("\uf3c5")
            binding.activeIcon.visibility = View.VISIBLE
        }

        if (expanded) binding.arrow.setText("\ue903")
        else binding.arrow.setText("\ue901")

        // Ping is re-read on every bind and written back to the model. Values 1 to 999 are shown
        // in one of three colors split at 100 and 250, so 180 takes the middle color.
        server?.ping = PingRepository.instance.getPing(server!!)
        if (1L <= server?.ping!! && 1000L > server?.ping!!) {
            binding.ping.text = server?.ping.toString() + " " + context.getString(R.string.Servers_ms)
            binding.ping.visibility = View.VISIBLE
            if (100 > server?.ping!!)
                binding.ping.setTextColor(Color.parseColor("#8CC63F"))
            else if (250 > server?.ping!!)
                binding.ping.setTextColor(Color.parseColor("#F6931D"))
            else
                binding.ping.setTextColor(Color.parseColor("#D82631"))
            binding.progressBar.visibility = View.GONE
        } else {
            // The spinner needs ping exactly 0, a ping run in progress, and a server that is not
            // default, custom, stream or no-ping; ping 1000 or a negative value only hides the
            // text.
            if (0L == server?.ping && PingRepository.instance.pingInProgress)
                when {
                    true != server?.isDefaultServer -> when {
                        true != server?.isCustomServer -> when {
                            true != server?.isStream -> when {
                                true != server?.noPing -> binding.progressBar.visibility = View.VISIBLE
                                else -> binding.progressBar.visibility = View.GONE
                            }
                            else -> binding.progressBar.visibility = View.GONE
                        }
                        else -> binding.progressBar.visibility = View.GONE
                    }
                    else -> binding.progressBar.visibility = View.GONE
                } else
                binding.progressBar.visibility = View.GONE

            binding.ping.text = ""
            binding.ping.visibility = View.GONE
        }

        when {
            // The first match wins: maintenance, decommission, preferred, then best effort, so a
            // preferred server in maintenance shows only the maintenance text.
            server?.isInMaintenance == true -> {
                binding.yellowNotice.visibility = View.VISIBLE
                binding.yellowNotice.setText(R.string.Servers_Maintenance)
            }
            server?.decommission == true -> {
                binding.yellowNotice.visibility = View.VISIBLE
                binding.yellowNotice.setText(R.string.Servers_Decomission)
            }
            server?.isPreferred == true -> {
                binding.yellowNotice.visibility = View.VISIBLE
                binding.yellowNotice.setText(R.string.Servers_Preferred)
            }
            server?.isBestEffort == true -> {
                binding.yellowNotice.visibility = View.VISIBLE
                binding.yellowNotice.setText(R.string.Servers_BestEffort)
            }
            else -> {
                binding.yellowNotice.visibility = View.GONE
            }
        }

        if (true == server?.is10G) {
            binding.tenG.visibility = View.VISIBLE
            // 10 dp right padding when notice, spinner, ping and active marker are all gone, else
            // 5 dp; this must run after those views are set above.
            if (View.GONE == binding.yellowNotice.visibility && View.GONE == binding.progressBar.visibility
                    && View.GONE == binding.ping.visibility && View.GONE == binding.activeIcon.visibility)
                binding.tenG.setPadding(0, 0, TooltipUtils.pxFromDp(10f).toInt(), 0)
            else
                binding.tenG.setPadding(0, 0, TooltipUtils.pxFromDp(5f).toInt(), 0)
        } else binding.tenG.visibility = View.GONE

        if (server?.isBold == true) {
            // The typeface is created from assets on every bind.
            binding.serverName.typeface = Typeface.createFromAsset(context.assets, "fonts/OpenSans-Bold.ttf")
        } else {
            binding.serverName.typeface = Typeface.createFromAsset(context.assets, "fonts/OpenSans-Regular.ttf")
        }
    }

    /**
     * True if any direct child's id equals AppState.server's id; null or empty children give
     * false, and grandchildren are not checked.
     */
    private fun hasActiveChild(server: VpnServer?): Boolean {
        val children = server?.children

        if (null != children) {
            for (child in children) {
                if (child.id == AppState.server.id) {
                    return true;
                }
            }
        }

        return false;
    }

    fun onFavoritesClicked() {
        server?.let { listener?.onFavoritesClick(it) }
    }

    fun onArrowToggled() {
        // Toggles between the two glyphs bindData uses, then reports index without updating
        // expanded.
        if ("\uE903" == binding.arrow.text.toString())
            binding.arrow.setText("\uE901")
        else
            binding.arrow.setText("\uE903")

        listener?.onArrowClick(index)
    }

    fun onRowClicked() {
        server?.let { listener?.onClick(it) }
    }

    companion object {
        private fun handleStarClick(item: ServerListItem, view: View) {
            item.onFavoritesClicked()
        }

        private fun handleArrowClick(item: ServerListItem, view: View) {
            item.onArrowToggled()
        }

        private fun handleRowClick(item: ServerListItem, view: View) {
            item.onRowClicked()
        }
    }
}
