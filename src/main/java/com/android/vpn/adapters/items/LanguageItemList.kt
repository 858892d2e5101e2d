/*
 * Shows one language as a text row, labelled from its name resource, with taps going to the
 * inherited text-row click handling.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import com.android.vpn.models.Language

class LanguageItemList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextItemList<Language>(context, attrs, defStyleAttr) {

    override fun bindData(data: Language?) {
        // Null data returns early, so a reused row keeps whatever it showed before.
        if (data == null) return
        binding?.root?.setText(data.nameResId)
        binding?.root?.setOnClickListener(this)
    }

}
