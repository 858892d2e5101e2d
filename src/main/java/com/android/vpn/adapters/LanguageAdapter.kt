/*
 * Lists languages as LanguageItemList rows and keeps a single selection. Binding marks a row
 * selected when its toString matches selectedLanguage's toString, ignoring case. On a click,
 * selectedLanguage is updated. If the locale changed, the adapter clears the highlight on the
 * previous row when it is visible, highlights this row and tells the listener.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.LanguageItemList
import com.android.vpn.models.Language
import java.util.Locale

class LanguageAdapter(recyclerView: RecyclerView, mSelectedLanguage: Language?): BaseListAdapter<Language>(recyclerView) {

    var selectedLanguage: Language? = mSelectedLanguage
    private var onItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LanguageItemList(context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LanguageViewHolder)?.bindLanguage(position, getItem(position)!!)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class LanguageViewHolder(val languageItem: LanguageItemList) : RecyclerView.ViewHolder(languageItem) {

        fun bindLanguage(position: Int, language: Language) {
            languageItem.bindData(language)
            languageItem.tag = position
            // Case-insensitive comparison of the two toString values, so "English" matches
            // "english".
            languageItem.setSelected(language.toString().equals(selectedLanguage?.toString(), true))
            languageItem.setOnClickListener {
                val previouslySelectedLanguage = selectedLanguage
                selectedLanguage = language
                // Locales are compared after lowercasing in the default locale. Tapping "EN" while
                // "en" is selected returns here, with selectedLanguage already pointing at the
                // tapped item and no listener call. Two null locales also count as equal.
                if (selectedLanguage?.locale?.lowercase(Locale.getDefault()).equals(previouslySelectedLanguage?.locale?.lowercase(Locale.getDefault()))) {
                    return@setOnClickListener
                }
                // Only a previous row that is on screen can be cleared directly. A negative
                // position skips this step, and off-screen rows refresh when they are rebound.
                val previouslySelectedLanguagePos = getItemPosition(previouslySelectedLanguage)
                if (previouslySelectedLanguagePos >= 0) {
                    recyclerView.findViewHolderForAdapterPosition(previouslySelectedLanguagePos)?.itemView?.isSelected = false
                }
                languageItem.setSelected(true)
                onItemClickListener?.onItemSelected(language)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(language: Language)
    }
}
