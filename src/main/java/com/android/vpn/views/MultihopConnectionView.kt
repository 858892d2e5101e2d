/*
 * A slide-up panel for one multihop server, showing its entry and exit flags and names and
 * offering connect, favorite, default and delete actions. showView stores the server, fills every
 * label through setupLabels, enables the back callback and slides the panel in; the cover view
 * appears once the slide ends. Button clicks are forwarded to the IQuickConnect listener, and hide
 * reverses showView by disabling the callback and hiding both views. setListener and setCoverView
 * are meant to be called before showView so that actions and outside taps are handled.
 */
package com.android.vpn.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.core.content.ContextCompat

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.databinding.MultihopConnectionViewBinding
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.ImageUtil

open class MultihopConnectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnBackPressedView(context, attrs, defStyleAttr) {
    internal var binding: MultihopConnectionViewBinding =
        MultihopConnectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * While this is null, the actions only update this panel and report nothing.
     */
    internal var listener: ConnectionView.IQuickConnect? = null
    internal var server: VpnServer? = null
    private var parentHeight = 0
    internal var coverView: View? = null
    /**
     * close returns focus to this view, and hide then clears it.
     */
    var focusedView: View? = null

    init {
        setListeners()
    }

    /**
     * Unlike hide, close first hands focus back to the view that was focused before the panel
     * opened.
     */
    override fun close() {
        focusedView?.requestFocus()
        hide()
    }

    /**
     * With no server set, no callback fires, but the panel still hides.
     */
    internal fun connectClicked() {
        server?.let { server ->
            listener?.connectClicked(server)
        }
        hide()
    }

    /**
     * Reports the deletion to the listener and then closes, restoring the earlier focus.
     */
    internal fun deleteServer() {
        listener?.deleteClicked(server!!)
        close()
    }

    fun hide() {
        // Disabling the callback lets back presses go to other handlers while the panel is hidden.
        backPressedCallback.isEnabled = false
        coverView?.visibility = GONE
        visibility = GONE
        focusedView = null
    }

    internal fun addToFavorites() {
        server?.let { server ->
            listener?.onFavoritesClick(server)
        }
        // setupLabels reads server.isFavorite again, so the star and button show whatever value
        // the listener left in that field.
        setupLabels()
    }

    /**
     * Example: with isSelectedServer true and isDefaultServer and isUnlimitedFree both false, the
     * button returns to its full "select" look and the listener gets
     * DataUtil.getDefaultVpnServer(). If isSelectedServer is false or null, the button dims to
     * "current default" and the listener gets this server.
     */
    internal open fun selectAsDefault() {
        server?.let { server ->
            if (server.isSelectedServer == true &&
                (!server.isSelectedServer!! || (!server.isDefaultServer!! && !server.isUnlimitedFree!!))
            ) {
                binding.defaultButton.alpha = 1f

                binding.defaultButton.setText(R.string.Servers_SelectAsDefault)
                binding.serverIcon.setTextColor(Color.parseColor("#DADADA"))

                listener?.selectAsDefault(DataUtil.getDefaultVpnServer())
            } else {
                binding.defaultButton.alpha = 0.2f

                binding.defaultButton.setText(R.string.Servers_CurrentDefault)
                binding.serverIcon.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_dark
                    )
                )

                listener?.selectAsDefault(server)
            }
        }
    }

    /**
     * Making the cover clickable means taps outside the panel hit the cover and close the panel,
     * rather than reaching the views below it.
     */
    fun setCoverView(coverView: View) {
        this.coverView = coverView
        if (this.coverView != null) {
            this.coverView!!.isClickable = true
        }
        this.coverView?.setOnClickListener { close() }
    }

    /**
     * The text buttons and their icons share handlers, so tapping either one runs the same action.
     */
    internal open fun setListeners() {
        binding.addFavoriteButton.setOnClickListener { v: View? -> addToFavorites() }
        binding.starIcon.setOnClickListener { v: View? -> addToFavorites() }
        binding.connectButton.setOnClickListener { v: View? -> connectClicked() }
        binding.defaultButton.setOnClickListener { v: View? -> selectAsDefault() }
        binding.serverIcon.setOnClickListener { v: View? -> selectAsDefault() }
        binding.deleteButton.setOnClickListener { v: View? -> deleteServer() }
        binding.closeButton.setOnClickListener { v: View? -> close() }
    }

    /**
     * Rebuilds every label from the current server. It runs on showView and after a favorite
     * toggle. Because the country name is built by string concatenation, a missing entry or exit
     * name is shown as "null".
     */
    @SuppressLint("SetTextI18n")
    internal open fun setupLabels() {
        binding.quickConnectLabel.setText(R.string.UI_Tray_Quick_connect)

        binding.countryName.text =
            context.getString(R.string.NewMultihopVpn_Tab) + ' ' + server?.displayName + " - " + server?.exitServer?.displayName

        // A flag resource of 0 means the flag has to be loaded by country code
        if (server?.flag == 0) {
            ImageUtil.loadFlag(context, binding.entryFlag, server?.countryCode ?: "")
        } else {
            binding.entryFlag.setImageResource(server?.flag ?: 0)
        }
        // The entry flag is grayed out when the server is unavailable, in maintenance or disabled.
        // A null isAvailable does not gray it.
        if (server?.isAvailable == false || server?.isInMaintenance == true || server?.isDisabled == true) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0F) //0 means grayscale

            val cf = ColorMatrixColorFilter(matrix)
            binding.entryFlag.colorFilter = cf
        } else {
            binding.entryFlag.clearColorFilter()
        }
        if (server?.exitServer?.flag == 0) {
            ImageUtil.loadFlag(context, binding.exitFlag, server?.exitServer?.countryCode ?: "")
        } else {
            binding.exitFlag.setImageResource(server?.exitServer?.flag ?: 0)
        }
        // The exit flag follows the same graying rules, applied to exitServer.
        if (server?.exitServer?.isAvailable == false || server?.exitServer?.isInMaintenance == true || server?.exitServer?.isDisabled == true) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0F) //0 means grayscale

            val cf = ColorMatrixColorFilter(matrix)
            binding.exitFlag.colorFilter = cf
        } else {
            binding.exitFlag.clearColorFilter()
        }

        // The favorite label is set only when the button is an AppButton; the star icon is updated
        // in every case.
        if (binding.addFavoriteButton is AppButton) {
            binding.addFavoriteButton.setText(if (server?.isFavorite == true) R.string.Servers_RemoveFromFavorites else R.string.Servers_AddToFavorites)
        }
        binding.starIcon.setImageResource(if (server?.isFavorite == true) R.drawable.star_active else R.drawable.star)

        binding.deleteButton.setText(R.string.NewMultihopVpn_Delete)

        // OR-ing in the underline flag keeps the paint flags already set.
        binding.deleteButton.setPaintFlags(binding.deleteButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

        // Comparing with Boolean.TRUE treats a null isSelectedServer as not selected.
        if (java.lang.Boolean.TRUE == server?.isSelectedServer) {
            binding.defaultButton.alpha = .2f
            binding.defaultButton.setText(R.string.Servers_CurrentDefault)

            binding.serverIcon.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.blue_dark
                )
            )
        } else {
            binding.defaultButton.alpha = 1f
            binding.defaultButton.setText(R.string.Servers_SelectAsDefault)

            binding.serverIcon.setTextColor(Color.parseColor("#DADADA"))
        }

        binding.connectButton.setText(R.string.UI_Tray_Connect)
        binding.deleteButton.setText(R.string.NewMultihopVpn_Delete)


        // The panel counts as connected only when server is non-null and its id equals the
        // quick-connect server's id, or AppState.server's id when there is no quick server. In
        // that case the early return keeps "Disconnect"; every other case ends on "Connect".
        if (MyApplication.isVpnConnected) {
            var connected = server != null
            connected = connected and (server?.id == (AppState.quickServer?.id ?: AppState.server.id))
            if (connected) {
                binding.connectButton.setText(R.string.UI_Tray_Disconnect)
                return
            }
        }
        binding.connectButton.setText(R.string.UI_Tray_Connect)
    }

    internal open fun showView(server: VpnServer) {
        backPressedCallback.isEnabled = true
        this.server = server
        setupLabels()

        // The slide starts one panel height below its place and takes 200 ms. If the view has not
        // been laid out yet, its height is 0 and the panel appears without moving.
        val animation = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The panel becomes visible only when the slide starts, so it never flashes in its
                // final place first.
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (coverView != null) {
                    coverView!!.visibility = VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        animation.duration = 200
        startAnimation(animation)
    }

    /**
     * Gives the close button focus.
     */
    open fun setFocus() {
        binding.closeButton.requestFocus()
    }

    fun setListener(listener: ConnectionView.IQuickConnect) {
        this.listener = listener
    }

    fun setParentHeight(parentHeight: Int) {
        this.parentHeight = parentHeight
    }
}
