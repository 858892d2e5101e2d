/*
 * Holds a nullable item list for a RecyclerView adapter and gives subclasses bounds-checked
 * lookups by position and by value, leaving them only view creation and binding. Incoming lists
 * are copied into a new ArrayList. Only addData and setData notify the adapter, so callers of
 * addList, setList or remove must notify it themselves.
 */
package com.android.vpn.adapters

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.android.vpn.utils.LogUtil

abstract class BaseListAdapter<ItemType>(var recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context = recyclerView.context
    var mList : MutableList<ItemType>? = ArrayList()
    var inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        recyclerView.isClickable = true
    }

    fun addData(list: List<ItemType>) {
        addList(list)
        notifyDataSetChanged()
    }

    fun addList(list: List<ItemType>?) {
        // A null or empty current list is replaced by a copy of the input; otherwise a null or
        // empty input is ignored and any other input is appended.
        if (mList == null || mList!!.isEmpty()) setList(list) else if (list != null && list.isNotEmpty()) mList!!.addAll(list)
    }

    fun getItem(position: Int) = mList?.let {
        // Returns null rather than throwing when the position is out of range, e.g. position 3 in
        // a three-item list.
        if (it.isEmpty() || position < 0 || position >= it.size) null else it[position]
    }

    fun getItemPosition(itemType: ItemType?): Int {
        if (itemType == null) return -1
        // Scans from the end with equals, so with duplicates the last matching index wins; null or
        // absent items give -1.
        mList?.let { list ->
            if (list.isNotEmpty()) list.indices.reversed().forEach { position ->
                list[position]?.let {
                    if (it == itemType) {
                        return position
                    }
                }
            }
        }
        return -1
    }

    fun setData(list: List<ItemType>): Int {
        setList(list)
        notifyDataSetChanged()
        // Returns the last index, so an empty list gives -1.
        return mList!!.size - 1
    }

    fun setList(list: List<ItemType>?) {
        mList = when {
            list == null -> ArrayList()
            else -> ArrayList(list)
        }
    }

    fun remove(item: ItemType?) {
        mList?.remove(item)
    }

    fun getData(): List<ItemType> =  mList ?: emptyList()

    fun log(message: String) = LogUtil.d("${this.javaClass.simpleName} $message")

    override fun getItemCount() = mList?.size ?: 0
}
