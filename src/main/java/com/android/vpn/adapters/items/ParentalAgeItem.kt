/*
 * Binds a ParentalAge to a text list row: the row's root view shows that age's translation
 * resource and gets this item set as its click listener, so click handling comes from
 * TextItemList.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.Nullable
import com.android.vpn.models.ParentalAge

class ParentalAgeItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    TextItemList<ParentalAge>(context, attrs, defStyleAttr) {
    override fun bindData(@Nullable data: ParentalAge?) {
        // Null data returns early and leaves whatever text and listener the row already had.
        if (data == null)
            return
        if (binding != null && binding!!.root != null)
            binding!!.root.setText(data.ageTranslationResource)
        if (binding != null && binding!!.root != null)
            binding!!.root.setOnClickListener(this)
    }
}
