/*
 * Shows one FAQ entry as a question row with an answer area below it. The FaqResponse constructor
 * inflates the binding and binds the entry. The attribute constructors only inflate, so bindFaq
 * must be called before the item shows content or reacts to focus. bindFaq fills both texts and
 * installs a focus listener on the question row, which expands the item when the row gains focus
 * and collapses it when focus leaves.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.android.vpn.databinding.FaqItemViewBinding
import com.android.vpn.models.responses.FaqResponse

class FaqItemView : LinearLayout {

    /**
     * Assigned in every constructor path; the two-argument constructor reaches the three-argument
     * one.
     */
    lateinit var binding: FaqItemViewBinding

    constructor(context: Context, faq: FaqResponse) : super(context) {
        binding = FaqItemViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindFaq(faq)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = FaqItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindFaq(faq: FaqResponse) {

        binding.questionText.text = faq.question
        binding.answerText.text = faq.answer

        // Here this is the FaqItemView, so the companion handler restyles the whole item rather
        // than just the row.
        binding.questionLayout.setOnFocusChangeListener { _, hasFocus -> onQuestionFocusChange(this, hasFocus) }
    }

    companion object {

        /**
         * On focus gain: semibold 18sp question, blue background, answer visible, arrow glyph
         * switched. On loss the item returns to regular 16sp, the fixed dark colour, hidden answer
         * and the other glyph. Font assets are reloaded on every change.
         */
        private fun onQuestionFocusChange(faqItem: FaqItemView, hasFocus: Boolean) {
            if (hasFocus) {
                faqItem.binding.questionText.typeface = Typeface.createFromAsset(faqItem.context.assets, "fonts/OpenSans-Semibold.ttf")
                faqItem.binding.questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                faqItem.binding.questionLayout.setBackgroundColor(ContextCompat.getColor(faqItem.context, R.color.selector_button_blue))
                faqItem.binding.answerLayout.visibility = View.VISIBLE
                faqItem.binding.arrow.text = "\ue903"
            } else {
                faqItem.binding.questionText.typeface = Typeface.createFromAsset(faqItem.context.assets, "fonts/OpenSans-Regular.ttf")
                faqItem.binding.questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                faqItem.binding.questionLayout.setBackgroundColor(Color.parseColor("#0B3754"))
                faqItem.binding.answerLayout.visibility = View.GONE
                faqItem.binding.arrow.text = "\ue901"
            }
        }
    }
}
