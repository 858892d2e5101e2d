/*
 * A single walkthrough page that shows an icon, a title and a description from resource ids.
 * newInstance stores the ids in the arguments bundle and the layout choice in a field.
 * onViewCreated decides which icon view is visible, and onResume fills in the content, so the
 * visible view is the one that receives the image.
 */
package com.android.vpn.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.vpn.databinding.FragmentWalkthroughBinding

class WalkthroughFragment : BaseFragment<FragmentWalkthroughBinding>() {
    /**
     * Not saved in the arguments, so a fragment recreated by the system falls back to false.
     */
    private var centerImage = false

    companion object {
        fun newInstance(
            @DrawableRes iconResId: Int,
            @StringRes titleResId: Int,
            @StringRes descResId: Int,
            shouldCenterImage: Boolean
        ): WalkthroughFragment {
            val arguments = Bundle()
            // This key is spelled differently from the others; onResume must read it with the same
            // string.
            arguments.putInt("ICON RESOURCE", iconResId)
            arguments.putInt("TITLE_RESOURCE", titleResId)
            arguments.putInt("DESCRIPTION_RESOURCE", descResId)

            val newFragment = WalkthroughFragment()
            newFragment.centerImage = shouldCenterImage
            newFragment.arguments = arguments

            return newFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWalkthroughBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        if (centerImage) {
            // The ?: 0 applies only when arguments is null; a missing key already yields 0 from
            // getInt.
            binding?.wideIconTextView?.setImageResource(arguments?.getInt("ICON RESOURCE") ?: 0)
            // The centered layout also turns the title and description text white.
            binding?.titleTextView?.setTextColor(Color.WHITE)
            binding?.descriptionTextView?.setTextColor(Color.WHITE)
        } else {
            binding?.iconTextView?.setImageResource(arguments?.getInt("ICON RESOURCE") ?: 0)
        }
        binding?.titleTextView?.setText(arguments?.getInt("TITLE_RESOURCE") ?: 0)
        binding?.descriptionTextView?.setText(arguments?.getInt("DESCRIPTION_RESOURCE") ?: 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (centerImage) {
            binding?.wideIconTextView?.visibility = View.VISIBLE
            binding?.iconTextView?.visibility = View.GONE
        } else {
            binding?.iconTextView?.visibility = View.VISIBLE
            binding?.wideIconTextView?.visibility = View.GONE
        }
    }
}
