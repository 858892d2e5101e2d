/*
 * Slides up a panel describing one VpnServer and passes its button actions to an IQuickConnect
 * listener. showView stores the server, enables the back-press callback, fills the labels through
 * setupLabels and animates the panel in. Each action (connect, delete, favourite, default) hands
 * the stored server to the listener, and connect and delete then call hide. hide disables back
 * handling, hides this view and the cover view and clears focusedView, so close has to restore
 * focus before it calls hide. Taps outside the panel only close it after setCoverView has been
 * given a cover view.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.databinding.ConnectionViewBinding
import com.android.vpn.models.ConnectionType
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.ImageUtil

/**
 * ConnectionView shows the server details when the user tries to click-n-connect the server to connect.
 * */
open class ConnectionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : OnBackPressedView(context, attrs, defStyleAttr) {


  /**
   * Receives the user actions; when null, the panel still hides and relabels, but nothing is
   * reported.
   */
  internal var listener: IQuickConnect? = null
  internal var binding: ConnectionViewBinding
  /**
   * Backdrop behind the panel, shown only once the slide-in has ended; clicking it closes the
   * panel.
   */
  internal var coverView: View? = null
  internal var server: VpnServer? = null
  var parentHeight: Int = 0
  /**
   * View that gets focus back when the panel closes; hide sets it to null.
   */
  var focusedView: View? = null

  init {
    val inflater = LayoutInflater.from(context)
    binding = ConnectionViewBinding.inflate(inflater, this, true)
    setListeners()
  }

  override fun close() {
    // Focus is restored before hide because hide clears focusedView.
    focusedView?.requestFocus()
    hide()
  }

  open fun setFocus() {
    binding.closeButton.requestFocus()
  }

  internal open fun selectAsDefault() {
    server?.let {
      // The condition reduces to selected, not default and not unlimited-free. In that case the
      // button goes back to "select as default" and the listener gets DataUtil's default server.
      // Otherwise this server is shown as current default and passed to the listener.
      if (it.isSelectedServer && (!it.isSelectedServer || !it.isDefaultServer && !it.isUnlimitedFree)) {
        binding.serverIcon.setTextColor(Color.parseColor("#DADADA"))
        binding.defaultButton.alpha = 1f
        binding.defaultButton.setText(R.string.Servers_SelectAsDefault)
        listener?.selectAsDefault(DataUtil.getDefaultVpnServer())
      } else {
        binding.defaultButton.alpha = 0.2f
        binding.defaultButton.setText(R.string.Servers_CurrentDefault)
        binding.serverIcon.setTextColor(ContextCompat.getColor(context,R.color.blue_dark))
        listener?.selectAsDefault(it)
      }

    }
  }

  fun setCoverView(coverView: View) {
    this.coverView = coverView
    // A clickable cover catches taps meant for the content below it and closes the panel instead.
    this.coverView?.isClickable = true
    this.coverView?.setOnClickListener { close() }
  }

  internal open fun setListeners() {

    binding.addFavoriteButton.setOnClickListener { addToFavorites() }

    binding.starIcon.setOnClickListener { addToFavorites() }

    binding.connectButton.setOnClickListener { connectClicked() }

    binding.defaultButton.setOnClickListener { selectAsDefault() }

    binding.serverIcon.setOnClickListener { selectAsDefault() }

    binding.closeButton.setOnClickListener {
      close()
    }

    binding.deleteButton.setOnClickListener {
      deleteCustomServer()
    }

  }

  internal fun deleteCustomServer() {
    server?.let { listener?.deleteCustomServer(it) }
    hide()
  }

  fun hide() {
    backPressedCallback.isEnabled = false
    coverView?.visibility = GONE
    visibility = GONE
    focusedView = null
  }

  internal fun connectClicked() {
    server?.let { listener?.connectClicked(it) }
    hide()
  }

  internal open fun setupLabels() {
    var addToFavItem: TextView? = null
    val addFavoriteButton = binding.addFavoriteButton
    // Only an AppButton gets its favourite text set; any other view type leaves addToFavItem null
    // and its text unchanged.
    if (addFavoriteButton is AppButton) {
      addToFavItem = addFavoriteButton
    }
    binding.quickConnectLabel.setText(R.string.UI_Tray_Quick_connect)
    binding.countryName.text = server?.displayName
    // A flag of 0 means there is no bundled drawable, so the flag image is loaded by country code
    // instead.
    if (server?.flag == 0) {
      ImageUtil.loadFlag(context, binding.flag, server?.countryCode ?: "")
    } else {
      binding.flag.setImageResource(server?.flag ?: 0)
    }
    if (server?.connectionType == ConnectionType.P2P) {
      binding.p2p.setText(R.string.P2P_allowed)
    } else {
      binding.p2p.setText(R.string.P2P_notAllowed)
    }
    addToFavItem?.setText(
      if ((server?.isFavorite == true)) R.string.Servers_RemoveFromFavorites else R.string.Servers_AddToFavorites
    )
    if (server?.isSelectedServer == true) {
      binding.defaultButton.alpha = 0.2f
      binding.defaultButton.setText(R.string.Servers_CurrentDefault)
      binding.serverIcon.setTextColor(ContextCompat.getColor(context,R.color.blue_dark))
    }else {
      binding.defaultButton.alpha = 1f
      binding.defaultButton.setText(R.string.Servers_SelectAsDefault)
      binding.serverIcon.setTextColor(Color.parseColor("#DADADA"))
    }

    binding.starIcon.setImageResource(
      if ((server?.isFavorite == true)) R.drawable.star_active else R.drawable.star
    )
    binding.connectButton.setText(R.string.UI_Tray_Connect)

    if (MyApplication.isVpnConnected) {
      // Compares with the quick-connect server when one is set, else with AppState.server; a match
      // shows Disconnect. For example, with quickServer null, AppState.server.id 7 and this
      // server's id 7, the button reads Disconnect.
      val isCurrentServer = server?.id == (AppState.quickServer?.id ?: AppState.server.id)
      if (isCurrentServer) binding.connectButton.setText(R.string.UI_Tray_Disconnect)
      else binding.connectButton.setText(R.string.UI_Tray_Connect)
    } else binding.connectButton.setText(R.string.UI_Tray_Connect)


    binding.deleteButton.setText(R.string.CustomServer_Delete)
    // ORs the underline flag into the existing paint flags so any flags already set are kept.
    binding.deleteButton.paintFlags = binding.deleteButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
  }

  internal fun addToFavorites() {
    server?.let { listener?.onFavoritesClick(it) }
    // Relabels after the listener has run so the star and favourite text follow the server's
    // current isFavorite.
    setupLabels()
  }


  internal open fun showView(server: VpnServer) {
    backPressedCallback.isEnabled = true
    this.server = server
    setupLabels()
    // Custom servers swap the spacer for the delete button and send D-pad down from connect to it;
    // other servers send it to the close button.
    if (server.isCustomServer) {
      binding.spacer.visibility = GONE
      binding.deleteButton.visibility = VISIBLE
      binding.connectButton.nextFocusDownId = binding.deleteButton.id
    } else {
      binding.spacer.visibility = VISIBLE
      binding.deleteButton.visibility = GONE
      binding.connectButton.nextFocusDownId = binding.closeButton.id
    }
    val translate: Animation =
      TranslateAnimation(
        0f, 0f, height.toFloat(), 0f
      )
    translate.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {
        visibility = VISIBLE
      }

      override fun onAnimationEnd(animation: Animation) {
        // The cover appears only after the slide ends, so tapping it cannot close the panel
        // mid-animation.
        coverView?.visibility = VISIBLE
      }

      override fun onAnimationRepeat(animation: Animation) {}
    })
    translate.duration = 200

    this.startAnimation(translate)
  }


  fun setListener(listener: IQuickConnect) {
    this.listener = listener
  }

  interface IQuickConnect {
    fun onFavoritesClick(server: VpnServer)
    fun connectClicked(server: VpnServer)
    fun deleteCustomServer(server: VpnServer)
    fun deleteClicked(server: VpnServer)
    fun selectAsDefault(server: VpnServer)
  }

}
