/*
 * Fills the shared social-share row with an app's name, icon and use/bypass description, and
 * passes row clicks to the click handling it inherits.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.android.vpn.models.wrappers.AppWrapper

class ConnectionPerAppItemList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SocialShareItemList(context, attrs, defStyleAttr) {

    /**
     * A null wrapper is not skipped: the safe calls pass null along, which blanks the name and
     * description and clears the icon.
     */
    fun bindData(appWrapper: AppWrapper?) {
        binding?.displayName?.text = appWrapper?.name

        binding?.imageView?.setImageDrawable(appWrapper?.logo)

        binding?.description?.text = appWrapper?.description
        // The shared row layout hides the description; here it shows the app's use/bypass choice.
        binding?.description?.visibility = View.VISIBLE

        binding?.root?.setOnClickListener(this)

    }

}
