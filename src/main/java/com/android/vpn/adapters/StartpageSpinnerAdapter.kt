/*
 * Shows search suggestions through an ArrayAdapter, reusing the protocol_view_item row layout with
 * its upgrade button hidden. Tapping a row builds a Startpage search URL for that suggestion and
 * opens it with ACTION_VIEW. When no activity can handle the intent, a long toast is shown
 * instead.
 */
package com.android.vpn.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.android.vpn.views.showCustomToast
import okhttp3.HttpUrl.Companion.toHttpUrl

class StartpageSpinnerAdapter(context: Context, suggestions: ArrayList<String>) :
    ArrayAdapter<String>(context, 0, suggestions) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private fun openStartpageSearch(position: Int, view: View) {
        try {
            // The suggestion goes into the query as is; toHttpUrl parses the string and
            // percent-encodes characters a URL cannot hold, such as spaces.
            val httpUrl =
                "https://www.startpage.com/do/search?segment=startpage.hideme&query=${getItem(position)}&cat=web".toHttpUrl()
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(httpUrl.toString())
                )
            )
        } catch (e: ActivityNotFoundException) {
            showCustomToast(context, R.string.activity_no_resolution_browser, Toast.LENGTH_LONG)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ItemRowHolder
        val cview: View
        // The holder is kept in the view tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            cview = inflater.inflate(R.layout.protocol_view_item, parent, false)
            holder = ItemRowHolder(cview)
            cview.tag = holder
        } else {
            cview = convertView
            holder = cview.tag as ItemRowHolder
        }

        holder.protocolText.text = getItem(position)
        // The button, background and click handler are set on every call, so a recycled row keeps
        // none of its earlier state.
        holder.upgradeButton.visibility = View.GONE
        cview.setBackgroundColor(ContextCompat.getColor(context, R.color.F1F1F1))
        cview.isClickable = true
        // The lambda captures this call's position, so a recycled row searches for the suggestion
        // it now shows.
        cview.setOnClickListener {
            openStartpageSearch(position, it)
        }
        return cview
    }

    class ItemRowHolder(row: View?) {
        /**
         * These casts require protocol_view_item to hold protocolText as a TextView and
         * upgradeButton as a Button.
         */
        var protocolText: TextView = row?.findViewById<View>(R.id.protocolText) as TextView
        var upgradeButton: Button = row?.findViewById<View>(R.id.upgradeButton) as Button
    }
}
