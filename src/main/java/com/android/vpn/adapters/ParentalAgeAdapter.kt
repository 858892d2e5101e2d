/*
 * Shows parental age choices in a RecyclerView with one selected row. The choice is held in
 * selectedAge and checked by its age field on every bind. A click changes the selected state of
 * the visible rows directly instead of rebinding them, then reports the choice to the listener.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.ParentalAgeItem
import com.android.vpn.models.ParentalAge

class ParentalAgeAdapter(recyclerView: RecyclerView, var selectedAge: ParentalAge?) :
    BaseListAdapter<ParentalAge>(recyclerView) {

    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemSelected(parentalAge: ParentalAge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = ParentalAgeItem(context)
        item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ParentalAgeViewHolder(item)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ParentalAgeViewHolder) {
            val data = getItem(position)!!
            viewHolder.bind(position, data)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ParentalAgeViewHolder(item: ParentalAgeItem) : RecyclerView.ViewHolder(item) {
        var item: ParentalAgeItem = item

        fun bind(position: Int, data: ParentalAge) {
            item.bindData(data)
            item.tag = position
            // Rows match by age rather than by identity, so a selectedAge object created elsewhere
            // still marks its row. Rows that were off-screen get the right state here when they
            // bind again.
            item.isSelected = selectedAge?.let { data.age == it.age } == true

            item.setOnClickListener {
                val oldSelectedAge = selectedAge
                selectedAge = data
                // The early return happens only when the same object is tapped again, and the new
                // selection has already been stored above it.
                if (selectedAge === oldSelectedAge) {
                    return@setOnClickListener
                }
                val oldItemPosition = getItemPosition(oldSelectedAge)
                if (oldItemPosition >= 0) {
                    // Only a visible old row can be found here. A row that has scrolled away gets
                    // the right state from the check in bind.
                    recyclerView.findViewHolderForAdapterPosition(oldItemPosition)?.itemView?.let { oldSelectedView ->
                        oldSelectedView.isSelected = false
                    }
                }
                this@ParentalAgeViewHolder.item.isSelected = true
                listener?.onItemSelected(data)
            }
        }
    }
}
