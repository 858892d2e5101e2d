/*
 * Renders one multihop route row, with the entry server and its exit server side by side: flags,
 * names, descriptions, a favorite star and an active-connection marker. bindData stores the server
 * and styles each half on its own, graying out servers that are unavailable, in maintenance or
 * disabled. Row taps and star taps pass the stored server to a ServerListItem.OnServerAction
 * listener.
 */
package com.android.vpn.adapters.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.MultihopServerItemBinding
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ImageUtil

class MultihopServerItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var binding: MultihopServerItemBinding =
        MultihopServerItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * bindData sets this, even to null; the click paths read it rather than a bound argument.
     */
    var server: VpnServer? = null
    var listener: ServerListItem.OnServerAction? = null

    init {
        binding.root.setOnClickListener(this::onItemClick)
        binding.starIcon.setOnClickListener(this::onStarClick)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(vpnServer: VpnServer?) {
        server = vpnServer

        if (vpnServer == null) return

        // A flag of 0 means there is no bundled resource, so the flag is loaded by country code,
        // or by an empty code when none is set.
        if (vpnServer.flag == 0) {
            ImageUtil.loadFlag(context, binding.entryImageView, vpnServer.countryCode ?: "")
        } else {
            binding.entryImageView.setImageResource(vpnServer.flag)
        }

        // A missing exit server also takes the loader path with an empty code, so the !! in the
        // else branch never meets null.
        if (vpnServer.exitServer == null || vpnServer.exitServer?.flag == 0) {
            ImageUtil.loadFlag(context, binding.exitImageView, vpnServer.exitServer?.countryCode ?: "")
        } else {
            binding.exitImageView.setImageResource(vpnServer.exitServer!!.flag)
        }

        binding.entryName.text = vpnServer.displayName
        binding.exitName.text = vpnServer.exitServer?.displayName

        // The text is cleared as well as hidden, so a reused row cannot keep a previous server's
        // description.
        if (vpnServer.description.isNullOrEmpty()) {
            binding.entryDescription.visibility = GONE
            binding.entryDescription.text = ""
        } else {
            binding.entryDescription.visibility = VISIBLE
            binding.entryDescription.text = vpnServer.description
        }

        val exitDescription = vpnServer.exitServer?.description
        if (exitDescription.isNullOrEmpty()) {
            binding.exitDescription.visibility = GONE
            binding.exitDescription.text = ""
        } else {
            binding.exitDescription.visibility = VISIBLE
            binding.exitDescription.text = vpnServer.exitServer?.description
        }

        // Saturation 0 makes the flag grayscale; the else branch clears the filter so a reused row
        // gets its color back.
        if (!vpnServer.isAvailable || vpnServer.isInMaintenance || vpnServer.isDisabled) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            binding.entryImageView.colorFilter = filter
            binding.entryDescription.setTextColor(Color.parseColor("#b0b0b0"))
            binding.entryName.setTextColor(Color.parseColor("#b0b0b0"))
        } else {
            binding.entryImageView.clearColorFilter()
            binding.entryDescription.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
            binding.entryName.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
        }

        // Each clause holds when the exit server is absent, so a route without one uses normal
        // colors; otherwise the exit must be available, not in maintenance and not disabled.
        if ((vpnServer.exitServer == null || vpnServer.exitServer!!.isAvailable) && (vpnServer.exitServer == null || !vpnServer.exitServer!!.isInMaintenance) && (vpnServer.exitServer == null || !vpnServer.exitServer!!.isDisabled)) {
            binding.exitImageView.clearColorFilter()
            binding.exitDescription.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
            binding.exitName.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
        } else {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            binding.exitImageView.colorFilter = filter
            binding.exitDescription.setTextColor(Color.parseColor("#b0b0b0"))
            binding.exitName.setTextColor(Color.parseColor("#b0b0b0"))
        }

        // Moving focus right from this row goes to the servers tab, for key or remote navigation.
        binding.root.nextFocusRightId = R.id.servers_tab

        // server was just set to vpnServer, which is non-null past the early return.
        if (server!!.isFavorite) binding.starIcon.setImageResource(R.drawable.star_active)
        else binding.starIcon.setImageResource(R.drawable.star)

        // The row is compared with the server held in AppState; only the matching row shows the
        // marker glyph, and the others hide it and clear the text.
        if (vpnServer.id == AppState.server.id) {
            binding.activeIcon.text = "\uF3C5"
            binding.activeIcon.visibility = VISIBLE
        } else {
            binding.activeIcon.visibility = GONE
            binding.activeIcon.text = ""
        }
    }

    private fun notifyFavoritesClick() {
        // If either is null, the tap is dropped silently.
        if (server != null && listener != null) {
            listener!!.onFavoritesClick(server!!)
        }
    }

    private fun notifyItemClick() {
        if (server != null && listener != null) {
            listener!!.onClick(server!!)
        }
    }

    private fun onItemClick(view: View) {
        notifyItemClick()
    }

    private fun onStarClick(view: View) {
        notifyFavoritesClick()
    }

}
