/*
 * Drives a RecyclerView list of DNS settings: two mode rows (automatic and manual) and, only in
 * manual mode, a header, one swipeable row per saved server and an add-server button. Positions
 * map to rows as 0–1 for the modes, 2 for the header, 3 to n+2 for the servers and the last
 * position for the add button. Server addresses are cached in dnsList, and every change is saved
 * through AppState.saveDnsList and then read back by reloadData, which refreshes the whole list.
 * dnsList starts empty, so reloadData must run before any servers appear. openPosition records the
 * one swiped-open row, so that opening another row closes it first.
 */
package com.android.vpn.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.items.SwipableTextViewItem
import com.android.vpn.databinding.EditTextViewBinding
import com.android.vpn.utils.AppUtil
import com.android.vpn.views.SwipeRevealLayout
import com.android.vpn.views.tooltip.TooltipUtils

class DnsAdapter(
    var context: Context,
    var layoutInflater: LayoutInflater,
    var recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType; note that the Item type is used for the header
     * row at position 2, while server rows use CustomDnsItem.
     */
    private val RBDnsSettingsListType_Settings = 0
    private val RBDnsSettingsListType_Item = 1
    private val RBDnsSettingsListType_AddServerButton = 2
    private val RBDnsSettingsListType_CustomDnsItem = 3

    private var dnsList: ArrayList<String> = ArrayList()
    /**
     * Adapter position of the row whose swipe actions are revealed, or -1 when none is open.
     */
    private var openPosition = -1

    inner class SettingsFieldViewHolder(view: View) :
        RecyclerView.ViewHolder(view), DnsViewHolder {
        val rootView = view
        override fun setData(position: Int) {
            // The description view uses this font to show a marker string on whichever mode row is
            // active, and an empty string on the other row.
            val font = Typeface.createFromAsset(context.assets, "fonts/FontAwesome5Pro-Light-300.otf")
            val titleView = rootView.findViewById<TextView>(R.id.settings_field_title)
            titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dark_text_color
                )
            )
            val descView = rootView.findViewById<TextView>(R.id.settings_field_description)
            descView.setTextColor(ContextCompat.getColor(context, R.color.blue_light))
            descView.typeface = font
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // Position 0 is the automatic row and is marked when custom DNS is off; position 1 is
            // the manual row and is marked when it is on.
            if (position == 0) {
                titleView.setText(R.string.VpnProtocol_Auto)
                if (!AppState.useCustomDns())
                    descView.text = "\uf00c"
                else
                    descView.text = ""

            } else {
                titleView.setText(R.string.Common_Manual)
                if (AppState.useCustomDns())
                    descView.text = "\uf00c"
                else
                    descView.text = ""
            }
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view),
        DnsViewHolder {
        val rootView = view
        override fun setData(position: Int) {
            // The header layout's root is expected to be a TextView; if it is not, the safe casts
            // make this bind do nothing.
            val headerView = rootView as? TextView
            headerView?.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
            headerView?.setText(R.string.UI_settingsForm_DNSServers)
        }
    }

    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view), DnsViewHolder {
        val rootView = view
        override fun setData(position: Int) {
            val textView = rootView.findViewById<TextView>(R.id.ip_address_text)
            textView.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
            // Servers begin after the two mode rows and the header, so position 3 maps to
            // dnsList[0] and position 5 maps to dnsList[2].
            val dnsIndex = position - 3
            textView.text = dnsList[dnsIndex]
            val sTextItem = rootView as SwipableTextViewItem
            // The listener is cleared before rebinding because a reused holder still carries a
            // listener that captured the previous binding's position.
            sTextItem.eventListener = null
            sTextItem.mMainView.setOnClickListener {
                closeOpenItem()
            }
            // The delete action removes the entry by the dnsIndex captured at bind time and saves
            // the list. reloadData then rebinds every row, so each row's index stays current after
            // the removal.
            sTextItem.setDeleteListener {
                closeOpenItem()
                openPosition = -1
                dnsList.removeAt(dnsIndex)
                AppState.saveDnsList(dnsList)
                reloadData()
            }
            sTextItem.eventListener = object : SwipeRevealLayout.EventListener {
                override fun onOpen(item: SwipeRevealLayout) {
                    // Opening a row first closes any other open row, which keeps at most one row
                    // revealed at a time.
                    if (openPosition != position) {
                        closeOpenItem()
                    }
                    openPosition = position
                }

                // Scrolling a row closes a different open row and clears openPosition, so no row
                // is left recorded as open.
                override fun onScroll(item: SwipeRevealLayout) {
                    if (openPosition != position) {
                        closeOpenItem()
                    }
                    openPosition = -1
                }

                override fun onClose(item: SwipeRevealLayout) {
                }
            }
        }
    }

    inner class AddButtonViewHolder(view: View) : RecyclerView.ViewHolder(view),
        DnsViewHolder {

        val rootView = view
        override fun setData(position: Int) {
            val textView = rootView.findViewById<TextView>(R.id.display_name)
            val imageView = rootView.findViewById<ImageView>(R.id.image_view)
            imageView.setImageResource(R.drawable.add_square)
            ImageViewCompat.setImageTintList(
                imageView,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_text_color))
            )
            // Converts 5 dp to pixels so the add icon gets the same inset on every screen density.
            val padding = TooltipUtils.pxFromDp(5F).toInt()
            imageView.setPadding(padding, padding, padding, padding)
            textView.setText(R.string.UI_settingsForm_AddServer)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The when branches are checked in order, so with custom DNS off itemCount is 2 and
        // position 1 matches the mode branch before itemCount - 1. With custom DNS on and no
        // servers, itemCount is 4 and position 3 becomes the add button.
        val viewType = when (position) {
            0, 1 -> {
                RBDnsSettingsListType_Settings
            }
            2 -> {
                RBDnsSettingsListType_Item
            }
            itemCount - 1 -> {
                RBDnsSettingsListType_AddServerButton
            }
            else -> {
                RBDnsSettingsListType_CustomDnsItem
            }
        }
        return viewType
    }

    // Two mode rows; in manual mode also a header, the servers and the add button
    override fun getItemCount(): Int {
        return if (AppState.useCustomDns()) {
            // Adds the saved servers, the two mode rows, the header and the add button; three
            // servers give 7 rows.
            dnsList.size + 2 + 2
        } else {
            2
        }
    }

    fun closeOpenItem() {
        // findViewHolderForAdapterPosition gives null for -1 or for a row that is not laid out. In
        // that case nothing is closed and openPosition keeps its value.
        val holder = recyclerView.findViewHolderForAdapterPosition(openPosition) as AddressViewHolder?
        holder?.let { h ->
            (h.rootView as? SwipableTextViewItem)?.close(true)
            openPosition = -1
        }
    }

    /**
     * Each holder first fills its views through DnsViewHolder.setData, then the add-button and
     * mode holders get click listeners that capture this bind's position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DnsViewHolder)?.setData(position)
        (holder as? AddButtonViewHolder)?.rootView?.setOnClickListener {
            onAddButtonClicked(this, it)
        }
        (holder as? SettingsFieldViewHolder)?.rootView?.setOnClickListener {
            onDnsModeClicked (position, this, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        viewHolder = when (viewType) {
            RBDnsSettingsListType_Settings -> {
                SettingsFieldViewHolder(
                    layoutInflater.inflate(
                        R.layout.view_settings_field,
                        parent,
                        false
                    ).apply {
                        this.isFocusable = true
                    }
                )
            }
            RBDnsSettingsListType_Item -> {
                HeaderViewHolder(
                    layoutInflater.inflate(
                        R.layout.view_item_header,
                        parent,
                        false
                    )
                )
            }
            RBDnsSettingsListType_AddServerButton -> {
                AddButtonViewHolder(
                    layoutInflater.inflate(
                        R.layout.view_item_image_text,
                        parent,
                        false
                    ).apply {
                        this.isFocusable = true
                    }
                )
            }
            RBDnsSettingsListType_CustomDnsItem -> {
                // Server rows are inflated as SwipableTextViewItem, and init must run on each one
                // before AddressViewHolder sets its listeners.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_swipable_text, parent, false)
                val childView = view as SwipableTextViewItem
                childView.init(parent.context)
                AddressViewHolder(childView)
            }
            else -> {
                AddressViewHolder(parent)
            }
        }
        return viewHolder
    }

    fun reloadData() {
        // Replaces the cache with AppState's list and redraws everything, since a mode change also
        // changes the item count.
        dnsList = AppState.getDnsList()
        notifyDataSetChanged()
    }

    fun showAddServerDialog() {
        val alert = AlertDialog.Builder(context)
        alert.setTitle(R.string.UI_settingsForm_AddServer)
        alert.setMessage(R.string.UI_settingsForm_AddServerDescription)

        val inflater = EditTextViewBinding.inflate(layoutInflater)
        val editText = inflater.editText
        editText.inputType = InputType.TYPE_CLASS_TEXT
        alert.setView(inflater.root)

        alert.setPositiveButton(R.string.Common_OK) { _, _ ->
            val proxyServer = editText.text.toString()
            // An address that is already in the list is ignored, with no save and no reload.
            if (!dnsList.contains(proxyServer)) {
                dnsList.add(proxyServer)
                AppState.saveDnsList(dnsList)
                reloadData()
            }
        }
        alert.setNegativeButton(R.string.Common_Cancel) { dialog, _ -> dialog.dismiss() }

        // AlertDialog.getButton only returns the button once the dialog has been created and
        // shown, so OK is disabled after show(), and it starts disabled for the empty field.
        val dialog = alert.create()
        dialog.show()
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.alpha = 0.5f
        positiveButton.isEnabled = false

        // OK stays disabled until the input is a valid IPv4 or IPv6 address
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    val value = s.toString()
                    // An address is accepted if it passes AppUtil.isIPv6 or matches Android's
                    // IP_ADDRESS pattern; any exception thrown by these checks also leaves OK
                    // disabled.
                    if (value.length > 0 &&
                        (AppUtil.isIPv6(value) ||
                                (android.util.Patterns.IP_ADDRESS.matcher(value).matches()))
                    ) {
                        positiveButton.alpha = 1.0f
                        positiveButton.isEnabled = true
                    } else {
                        positiveButton.alpha = 0.5f
                        positiveButton.isEnabled = false
                    }
                } catch (e: Exception) {
                    positiveButton.alpha = 0.5f
                    positiveButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun onDnsModeClicked(position: Int, dnsAdapter: DnsAdapter, view: View) {
        // Position 0 turns custom DNS off and position 1 turns it on. reloadData then switches the
        // list between 2 rows and dnsList.size + 4 rows.
        if (position == 0)
            AppState.useCustomDns(false)
        else
            AppState.useCustomDns(true)
        reloadData()
    }

    /**
     * Opens the add-server dialog on the adapter that was passed in; the clicked view is not used.
     */
    private fun onAddButtonClicked(dnsAdapter: DnsAdapter, view: View) {
        dnsAdapter.showAddServerDialog()
    }
}
