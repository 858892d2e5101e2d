/*
 * Shows the DNS names of either the whitelist or the blacklist, chosen by typeOfDnsName, as
 * swipe-to-delete rows followed by one fixed row that opens an add dialog. Names come from the DNS
 * filter fetched from AppState when the adapter is built. The list starts empty, so reloadData
 * must be called to fill it. Adding and deleting both edit names, assign it back to the matching
 * filter list, save the filter through AppState, notify the callback and reload. selectedPosition
 * tracks the single row swiped open, so that opening or scrolling another row closes it.
 */
package com.android.vpn.adapters

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.DNS_NAMES_TYPE
import com.android.vpn.adapters.items.SwipableTextViewItem
import com.android.vpn.databinding.EditTextViewBinding
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.utils.AppUtil
import com.android.vpn.views.SwipeRevealLayout
import com.android.vpn.views.tooltip.TooltipUtils
import java.net.IDN

class DnsNamesAdapter(private val context: Context,
                      private val layoutInflater: LayoutInflater,
                      private val typeOfDnsName: DNS_NAMES_TYPE,
                      private val recyclerView: RecyclerView,
                      private var callback: DnsNamesAdapterCallback) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Holds names in the ASCII form produced by IDN.toASCII; rows convert them back to Unicode for
     * display.
     */
    private var names: ArrayList<String> = ArrayList()
    private var dnsFilter: DNSFilterWrapper = AppState.getDNSFilter()
    /**
     * Adapter position of the row currently swiped open, or -1 when no row is open.
     */
    private var selectedPosition: Int = -1

    /**
     * One extra row for the add entry. With 3 names the count is 4: positions 0 to 2 are names and
     * position 3 is the add row.
     */
    override fun getItemCount(): Int = names.size + 1

    override fun getItemViewType(position: Int): Int {
        return when {
            // The last position is always the add row, so an empty list still shows it.
            position == itemCount - 1 -> {
                ITEM_TYPE.ADD_ITEM_VIEW.ordinal
            }
            else -> {
                ITEM_TYPE.DNS_NAMES_ITEM_VIEW.ordinal
            }
        }
    }

    /**
     * View types are the ITEM_TYPE ordinals returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when (viewType) {
                ITEM_TYPE.ADD_ITEM_VIEW.ordinal -> {
                    AddItemViewHolder(layoutInflater.inflate(R.layout.view_item_image_text, parent, false).apply {
                        isFocusable = true
                    })
                }
                ITEM_TYPE.DNS_NAMES_ITEM_VIEW.ordinal -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_swipable_text, parent, false) as SwipableTextViewItem
                    view.init(parent.context)
                    AddressViewHolder(view)
                }
                else -> {
                    AddressViewHolder(parent)
                }
            }

    /**
     * Both holder types implement DnsViewHolder, so each gets setData. The add row also gets its
     * click listener here, on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is DnsViewHolder -> {
                holder.setData(position)
            }
        }
        if (holder is AddItemViewHolder) {
            holder.mAddItemView.setOnClickListener {
                showAddNameDialog()
            }
        }
    }

    /**
     * Replaces names with the filter's list for this adapter's type and rebinds every row. Any
     * other type leaves names as it was.
     */
    fun reloadData() {
        when (typeOfDnsName) {
            DNS_NAMES_TYPE.WHITELISTED_DNS_NAMES -> {
                names = dnsFilter.whitelist
            }
            DNS_NAMES_TYPE.BLACKLISTED_DNS_NAMES -> {
                names = dnsFilter.blacklist
            }
            else -> {
                // do nothing
            }
        }
        notifyDataSetChanged()
    }

    private fun showAddNameDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.Filters_AddNames)
        builder.setMessage(R.string.Filters_AddNameDescription)
        val view = EditTextViewBinding.inflate(layoutInflater)
        val editText = view.editText
        editText.inputType = InputType.TYPE_CLASS_TEXT

        builder.setView(view.root)
        builder.setNegativeButton(R.string.Common_Cancel) { dialog, _ ->
            dialog.dismiss()
        }

        // The typed text is stored in its ASCII form. A name already present is ignored, so
        // nothing is saved, reported or reloaded for a duplicate.
        builder.setPositiveButton(R.string.Common_OK) { _, _ ->
            val text = IDN.toASCII(editText.text.toString())
            if (!names.contains(text)) {
                names.add(text)
                // names is assigned back to the list that matches this adapter before the filter
                // is saved.
                when (typeOfDnsName) {
                    DNS_NAMES_TYPE.WHITELISTED_DNS_NAMES -> {
                        dnsFilter.whitelist = names
                    }
                    DNS_NAMES_TYPE.BLACKLISTED_DNS_NAMES -> {
                        dnsFilter.blacklist = names
                    }
                    else -> {
                        // do nothing
                    }
                }
                AppState.saveDNSFilter(dnsFilter)
                callback?.onItemChanged()
                reloadData()
            }
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()

        // An AlertDialog's buttons exist only once it is shown, so the OK button is looked up
        // after show(). It starts dimmed and disabled until the text is valid.
        val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        okButton.alpha = 0.5f
        okButton.isEnabled = false

        // Re-checks the text after every edit. OK is enabled only for non-empty ASCII text that
        // AppUtil accepts as a DNS name or as an IPv6 address.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    val text = IDN.toASCII(s.toString())
                    if (text.isNotEmpty() && (AppUtil.isValidDNSName(text) || AppUtil.isIPv6(text))) {
                        okButton.alpha = 1f
                        okButton.isEnabled = true
                    } else {
                        okButton.alpha = 0.5f
                        okButton.isEnabled = false
                    }
                } catch (ex : Exception) {
                    okButton.alpha = 0.5f
                    okButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, _start: Int, _count: Int, _after: Int) {}

            override fun onTextChanged(s: CharSequence, _start: Int, _before: Int, _count: Int) {}
        })
    }

    /**
     * Row for one stored name. setData wires the delete and swipe handling, and each closure
     * captures the bound position.
     */
    inner class AddressViewHolder(val swipableView: View) : ViewHolder(swipableView), DnsViewHolder {
        override fun setData(position: Int) {
            val textView = swipableView.findViewById<TextView>(R.id.ip_address_text)
            textView.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
            textView.text = IDN.toUnicode(names[position])

            (swipableView as SwipableTextViewItem).apply {
                // Drops the listener left from an earlier bind of this recycled view before new
                // ones capturing this position are attached.
                setEventListener(null)
                mMainView.setOnClickListener {
                    clearSwipedItem()
                }
                // Delete removes the name at the position captured at bind time. reloadData then
                // rebinds all rows, so later rows pick up their shifted positions.
                setDeleteListener {
                    clearSwipedItem()
                    selectedPosition = -1
                    names.removeAt(position)
                    when (typeOfDnsName) {
                        DNS_NAMES_TYPE.WHITELISTED_DNS_NAMES -> {
                            dnsFilter.whitelist = names
                        }
                        DNS_NAMES_TYPE.BLACKLISTED_DNS_NAMES -> {
                            dnsFilter.blacklist = names
                        }
                        else -> {
                            // do nothing
                        }
                    }
                    AppState.saveDNSFilter(dnsFilter)
                    callback?.onItemChanged()
                    reloadData()
                }
                setEventListener(object : SwipeRevealLayout.EventListener {
                    // Keeps at most one row open: opening this row first closes the one recorded
                    // in selectedPosition, then records this one.
                    override fun onOpen(view: SwipeRevealLayout) {
                        if (selectedPosition != position) {
                            clearSwipedItem()
                        }
                        selectedPosition = position
                    }

                    // Scrolling a row closes any other open row and clears the record.
                    override fun onScroll(view: SwipeRevealLayout) {
                        if (selectedPosition != position) {
                            clearSwipedItem()
                        }
                        selectedPosition = -1
                    }

                    override fun onClose(view: SwipeRevealLayout) {}
                })
            }
        }
    }

    /**
     * Closes the row at selectedPosition with animation and resets selectedPosition to -1. If that
     * row has no holder on screen, nothing is closed and selectedPosition is left unchanged.
     */
    private fun clearSwipedItem() {
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition)
        (holder as AddressViewHolder?)?.apply {
            (swipableView as? SwipableTextViewItem)?.close(true)
            selectedPosition = -1
        }
    }

    inner class AddItemViewHolder(val mAddItemView: View): ViewHolder(mAddItemView), DnsViewHolder {
        override fun setData(position: Int) {
            val displayName = mAddItemView.findViewById<TextView>(R.id.display_name)
            val imageView = mAddItemView.findViewById<ImageView>(R.id.image_view)
            imageView.setImageResource(R.drawable.add_square)
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.dark_text_color)))

            // 5 dp is converted to pixels and used as the icon's padding on all four sides.
            val imagePadding = TooltipUtils.pxFromDp(5f).toInt()
            imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding)
            displayName.setText(R.string.Filters_AddNames)
        }
    }

    /**
     * The ordinals serve as the view-type ints.
     */
    enum class ITEM_TYPE {
        ADD_ITEM_VIEW,
        DNS_NAMES_ITEM_VIEW
    }

    /**
     * Notified after each add or delete, once the filter has been saved.
     */
    interface DnsNamesAdapterCallback {
        fun onItemChanged()
    }

}
