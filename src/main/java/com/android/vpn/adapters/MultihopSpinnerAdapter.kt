/*
 * Supplies the rows of a server spinner and filters them autocomplete-style over a fixed server
 * list. getView inflates or reuses a row, keeps its three views in an ItemRowHolder stored in the
 * view tag, and fills them from the item at that position. The filter changes only the adapter's
 * own mutable copy of the list. performFiltering searches the untouched servers list, and
 * publishResults swaps the matches into the adapter and refreshes it. An empty query brings back
 * every server.
 */
package com.android.vpn.adapters

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import com.android.vpn.R
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.vpn.VpnUtil
import java.util.ArrayList

class MultihopSpinnerAdapter(context: Context, private var servers: List<VpnServer>) :
    ArrayAdapter<VpnServer>(context, 0, servers.toMutableList()) {

    private val inflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView: View
        // A recycled view already carries its holder in its tag, so findViewById runs only once
        // for each inflated row.
        val viewHolder = if (convertView == null) {
            val inflatedView = inflater.inflate(R.layout.multihop_spinner_item, parent, false)
            rowView = inflatedView
            ItemRowHolder(inflatedView).also { newVh ->
                inflatedView.tag = newVh
            }
        } else {
            rowView = convertView
            convertView.tag as ItemRowHolder
        }
        viewHolder.icon.setImageResource(VpnUtil.getVpnCountryFlag(getItem(position)?.countryCode ?: ""))
        // Servers that can't be used get a greyed-out flag
        if (getItem(position)?.isInMaintenance == true || getItem(position)?.isDisabled == true) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            // Saturation 0 turns the flag grey. The else branch clears the filter because a
            // recycled view may still carry it from a server shown there earlier.
            viewHolder.icon.colorFilter = filter
        } else {
            viewHolder.icon.clearColorFilter()
        }
        viewHolder.name.text = getItem(position)?.localizeName
        viewHolder.description.text = getItem(position)?.description
        viewHolder.description.visibility = if (viewHolder.description.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        return rowView
    }

    class ItemRowHolder(row: View) {
        val icon: ImageView = row.findViewById(R.id.image_view)
        val name: TextView = row.findViewById(R.id.server_name)
        val description: TextView = row.findViewById(R.id.description)
    }

    private val filter: Filter = object : Filter() {
        override fun convertResultToString(resultValue: Any): String {
            return (resultValue as VpnServer).displayName ?: ""
        }

        // Android runs this off the main thread. A null or empty query gives null values, which
        // publishResults reads as a request to show every server.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (constraint == null || constraint.isEmpty()) {
                filterResults.values = null
                filterResults.count = 0
            } else {
                val searchResults = ServersUtils.search(servers, constraint.toString())
                filterResults.values = searchResults
                filterResults.count = searchResults.size
            }
            return filterResults
        }

        override fun publishResults(prefix: CharSequence?, results: FilterResults) {
            clear()
            if (results.values != null) {
                @Suppress("UNCHECKED_CAST")
                addAll(results.values as ArrayList<VpnServer>)
            } else {
                addAll(ArrayList(servers))
            }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
}
