/*
 * Lets the DNS adapter bind any of its row holders by adapter position.
 */
package com.android.vpn.adapters

interface DnsViewHolder {
    fun setData(position: Int)
}
