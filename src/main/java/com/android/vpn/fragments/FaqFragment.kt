/*
 * Shows FAQ entries from a FaqViewModel as a column of FaqItemView rows. The view model is fetched
 * in onCreate. Once the view exists, onViewCreated subscribes to its faq LiveData, and each
 * emission is added to the container. A null or empty list shows the preloading view instead.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.vpn.databinding.FragmentFaqBinding
import com.android.vpn.models.responses.FaqResponse
import com.android.vpn.viewmodels.FaqViewModel
import com.android.vpn.views.FaqItemView

/**
 * The FaqFragment for displaying the FAQ menu
 */
class FaqFragment : BaseFragment<FragmentFaqBinding>() {

    var faqViewModel: FaqViewModel? = null

    /**
     * Each non-empty list appends rows without removing earlier ones, and the preloading view is
     * not hidden here.
     */
    private fun addFaqItems(faq: List<FaqResponse>?) {
        when {
            (faq != null && faq.isNotEmpty()) -> {
                for (i in faq) {
                    val faqItem = FaqItemView(requireContext(), i)
                    binding?.container?.addView(faqItem)
                }
            }
            else -> {
                // No items yet, so show the preloading view
                binding?.preloading?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model is returned across view recreations.
        faqViewModel = ViewModelProviders.of(this).get(FaqViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFaqBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFaqItems()
    }

    fun observeFaqItems() {
        // viewLifecycleOwner removes the observer in onDestroyView; when the view is rebuilt,
        // subscribing again redelivers the latest list, which fills the new container.
        faqViewModel?.faq?.observe(viewLifecycleOwner, Observer { faq -> addFaqItems(faq) })
    }
}
